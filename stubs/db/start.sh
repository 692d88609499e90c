#!/bin/bash
# Stand-in for the terminal's Oracle database (not the real host): Debian's MariaDB in Oracle
# mode (sql_mode=ORACLE,EMPTY_STRING_IS_NULL) with case-insensitive names, on 127.0.0.1 port
# $DB_PORT (default 3307), data under $DB_DATA (default target/mariadb). Each run (re)creates the
# user tos/tos, the database tos (Main.SID_DB) and the databases the code names routines with,
# then loads src/main/resources/db/schema.sql into tos and the stand-in routines stubs/db/*.sql.
# The server's time-zone tables are filled from tzdata once, so that a session can take a named zone.
# It offers TLS with a self-signed certificate made once under $DATA (the mysql8 type requires TLS
# and does not check the certificate).
set -e
cd "$(dirname "$0")/../.."
PORT=${DB_PORT:-3307}
DATA=${DB_DATA:-$PWD/target/mariadb}
if ! command -v mariadbd >/dev/null || ! command -v openssl >/dev/null || [ ! -d /usr/share/zoneinfo/Asia ]; then
    apt-get update -q && DEBIAN_FRONTEND=noninteractive apt-get install -y -q mariadb-server tzdata openssl
fi
SQL="mariadb --protocol=TCP -h127.0.0.1 -P$PORT -uroot"
if ! $SQL -e "select 1" >/dev/null 2>&1; then
    if [ ! -d "$DATA/mysql" ]; then
        mkdir -p "$DATA"
        mariadb-install-db --user=root --datadir="$DATA" --auth-root-authentication-method=normal \
            --lower-case-table-names=1 >/dev/null
    fi
    [ -f "$DATA/tls-cert.pem" ] || openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj /CN=127.0.0.1 \
        -keyout "$DATA/tls-key.pem" -out "$DATA/tls-cert.pem" 2>/dev/null
    nohup mariadbd --no-defaults --user=root --datadir="$DATA" --bind-address=127.0.0.1 \
        --port=$PORT --socket="$DATA/mysqld.sock" --pid-file="$DATA/mysqld.pid" \
        --lower-case-table-names=1 --sql-mode=ORACLE,EMPTY_STRING_IS_NULL \
        --ssl-cert="$DATA/tls-cert.pem" --ssl-key="$DATA/tls-key.pem" \
        --log-error="$DATA/error.log" >/dev/null 2>&1 &
    for i in $(seq 60); do $SQL -e "select 1" >/dev/null 2>&1 && break; sleep 1; done
fi
if [ "$($SQL -N -e 'select count(*) from mysql.time_zone_name')" = 0 ]; then
    (echo "set sql_mode='';"; mariadb-tzinfo-to-sql /usr/share/zoneinfo 2>/dev/null) | $SQL mysql
fi
for d in tos cbsgate top4 topov2 topo_upd_itm pkg_pembayaran_std topoklt; do
    echo "drop database if exists $d; create database $d;"
done | $SQL
$SQL -e "delete from mysql.global_priv where length(user)=0; flush privileges; create user if not exists tos@'%' identified by 'tos'; grant all on *.* to tos@'%'"
$SQL tos < src/main/resources/db/schema.sql
for f in stubs/db/*.sql; do
    (echo "set sql_mode='';"; cat "$f") | $SQL tos
done
echo "database stand-in on 127.0.0.1:$PORT"
