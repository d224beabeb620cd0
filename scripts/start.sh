#!/usr/bin/env bash
# The app's start: runs the stub server (stubs/, JDK only) as its own process on the address of the
# app's setting (string resource rtve_url), opens the app under Robolectric from its launcher
# activity (src/test/java/es/sytenex/rtve_news/AppStart.java), printing each screen reached with its
# texts, then stops the server.
set -euo pipefail
cd "$(dirname "$0")/.."
BUILD_DIR=${BUILD_DIR:-target}
url=$(sed -n 's#.*name="rtve_url"[^>]*>http://\([^<]*\)<.*#\1#p' src/main/res/values/strings.xml)
host=${url%:*}
port=${url##*:}
mkdir -p "$BUILD_DIR/stubserver"
javac -d "$BUILD_DIR/stubserver" stubs/java/stubserver/*.java
java -cp "$BUILD_DIR/stubserver" stubserver.StubServer "$port" stubs/data &
server=$!
trap 'kill $server 2>/dev/null' EXIT
for _ in $(seq 1 100); do
    (exec 3<>"/dev/tcp/$host/$port") 2>/dev/null && break
    sleep 0.1
done
mvn -B -q -Dbuild.dir="$BUILD_DIR" test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
