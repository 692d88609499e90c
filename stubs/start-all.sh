#!/bin/bash
# Starts every stand-in the tests need: the database (stubs/db/start.sh), the XMPP server
# (stubs/xmpp/start.sh) and a screen for the Swing code (Xvfb on display $DISPLAY_NO, default :99).
set -e
cd "$(dirname "$0")"
bash db/start.sh
bash xmpp/start.sh
D=${DISPLAY_NO:-:99}
if ! command -v Xvfb >/dev/null || ! command -v xdpyinfo >/dev/null; then
    apt-get update -q && DEBIAN_FRONTEND=noninteractive apt-get install -y -q xvfb x11-utils
fi
if ! xdpyinfo -display $D >/dev/null 2>&1; then
    # a lock or socket left by a stopped Xvfb would keep the new one from starting
    rm -f /tmp/.X${D#:}-lock /tmp/.X11-unix/X${D#:}
    nohup Xvfb $D -screen 0 1280x1024x24 >/dev/null 2>&1 &
    for i in $(seq 30); do xdpyinfo -display $D >/dev/null 2>&1 && break; sleep 0.5; done
fi
xdpyinfo -display $D >/dev/null
echo "screen on $D"
