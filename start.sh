#!/bin/sh
# Builds everything and starts the stand-in server in run/ with both plugins and the example
# plugin in run/plugins/. With --protocollib, the ProtocolLib stand-in is loaded too.
set -e
cd "$(dirname "$0")"
mvn -q -B -DskipTests package
mkdir -p run/plugins
rm -f run/plugins/*.jar
cp oldpvp/target/oldpvp.jar radarcommandsapi/target/radarcommandsapi.jar \
  examples/target/radarcommandsapi-example.jar run/plugins/
if [ "$1" = "--protocollib" ]; then
  cp stubs/protocollib/target/protocollib.jar run/plugins/
fi
cd run
exec java -jar ../stubs/minecraft-server/target/minecraft-server.jar
