-- Stand-in for the chat server of smack.CBSCHat and smack.Smack (not the real host): a config for
-- Debian's prosody, started by stubs/xmpp/start.sh with XMPP_DATA set (ENV_XMPP_DATA below).
-- VirtualHost chat.example, c2s on 127.0.0.1:5222, PLAIN login without TLS (Smack 3.2.1 knows no
-- SCRAM), and prosody-modules' mod_broadcast as broadcast.chat.example: a message to
-- all@broadcast.chat.example from a broadcast_senders user goes to every online user.
run_as_root = true
data_path = ENV_XMPP_DATA
pidfile = ENV_XMPP_DATA .. "/prosody.pid"
certificates = ENV_XMPP_DATA
log = { info = ENV_XMPP_DATA .. "/prosody.log" }
interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
modules_enabled = { "roster", "saslauth", "disco", "ping", "posix" }
modules_disabled = { "s2s", "s2s_auth_certs" }
authentication = "internal_hashed"
c2s_require_encryption = false
allow_unencrypted_plain_auth = true

VirtualHost "chat.example"

Component "broadcast.chat.example" "broadcast"
    broadcast_senders = { "alice@chat.example", "bob@chat.example", "carol@chat.example" }
