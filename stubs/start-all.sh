#!/bin/bash
# Starts every stand-in the tests need: the database (stubs/db/start.sh), the XMPP server
# (stubs/xmpp/start.sh) and a screen for the Swing code (Xvfb on display $DISPLAY_NO, default :99).
set -e
cd "$(dirname "$0")"
bash db/start.sh
bash xmpp/start.sh
D=${DISPLAY_NO:-:99}
if ! command -v Xvfb >/dev/null; then
    apt-get update -q && DEBIAN_FRONTEND=noninteractive apt-get install -y -q xvfb
fi
if ! xdpyinfo -display $D >/dev/null 2>&1 && [ ! -e /tmp/.X11-unix/X${D#:} ]; then
    nohup Xvfb $D -screen 0 1280x1024x24 >/dev/null 2>&1 &
    sleep 2
fi
echo "screen on $D"
