#!/bin/bash
# The README's start: builds what it needs, then runs the app in a window with the stand-in API
# server (com.pellavio.host.AppStart, through surefire). With no display it runs under xvfb-run.
# Extra arguments go to Maven, e.g. -Dpellavio.server.url=http://127.0.0.1:8090
set -euo pipefail
self="$(realpath "$0")"
cd "$(dirname "$self")/.."
if ! command -v aapt > /dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res > /dev/null
fi
run=(mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false "$@")
if [ -z "${DISPLAY:-}" ]; then
    if ! command -v xvfb-run > /dev/null; then
        apt-get update -qq
        DEBIAN_FRONTEND=noninteractive apt-get install -y -qq xvfb xauth > /dev/null
    fi
    exec xvfb-run -a -s "-screen 0 1280x1024x24" "$self" "$@"
fi
# The app's restart (an alarm for its activity, then System.exit, or killing its own process) ends a run and leaves
# target/device/restart: the device starts the app again, on its kept data and the build made.
rm -rf target/device
until "${run[@]}"; do
    [ -f target/device/restart ] || exit 1
    run=("${run[@]}" -Dexec.skip=true -Dmaven.main.skip=true -Dpellavio.restart=true)
done
