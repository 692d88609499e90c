#!/bin/bash
# Stand-in for the chat program's XMPP server (not the real host): starts Debian's prosody with
# stubs/xmpp/prosody.cfg.lua (VirtualHost chat.example on 127.0.0.1:5222, mod_broadcast as
# broadcast.chat.example), data under $XMPP_DATA (default target/prosody). Installs prosody and
# prosody-modules if missing, maps chat.example to 127.0.0.1 in /etc/hosts if absent, and (re)makes
# the users alice, bob and carol, each with the password equal to the name.
set -e
cd "$(dirname "$0")/../.."
export XMPP_DATA=${XMPP_DATA:-$PWD/target/prosody}
CFG=$PWD/stubs/xmpp/prosody.cfg.lua
if ! command -v prosody >/dev/null || [ ! -d /usr/lib/prosody/modules/mod_broadcast ]; then
    apt-get update -q && DEBIAN_FRONTEND=noninteractive apt-get install -y -q prosody prosody-modules
fi
grep -qw chat.example /etc/hosts || echo "127.0.0.1 chat.example" >> /etc/hosts
mkdir -p "$XMPP_DATA"
for u in alice bob carol; do
    prosodyctl --config "$CFG" register $u chat.example $u
done
if ! (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null; then
    prosody --config "$CFG" -D
    for i in $(seq 30); do (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null && break; sleep 1; done
fi
echo "xmpp stand-in on 127.0.0.1:5222 (chat.example)"
