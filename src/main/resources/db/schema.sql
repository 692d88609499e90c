-- Tables and sequences that the code's SQL names, in the plainest types. Loaded into the
-- database Main.SID_DB names by stubs/db/start.sh.
create table program_log (username varchar(50), programs varchar(100), seq varchar(50));
create table sys_codes_local (code_tp varchar(50), code_ref varchar(100), descr varchar(200));
