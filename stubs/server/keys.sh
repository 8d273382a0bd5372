#!/usr/bin/env bash
# Makes the TLS key pair of the backend replacement (idempotent). Run from the repo root:
#   target/server-keys/server.p12  key pair served by stubs/server (PKCS12, password changeit)
#   target/server-keys/trust.p12   its certificate as a trusted entry, for -Djavax.net.ssl.trustStore
# The certificate's SAN names every host of stubs/server/hosts, localhost and IP 127.0.0.1.
# They are made again when the hosts file is newer than the key pair.
set -euo pipefail
HOSTS=stubs/server/hosts
DIR=target/server-keys
PW=changeit
KEYTOOL=keytool
[ -n "${JAVA_HOME:-}" ] && [ -x "$JAVA_HOME/bin/keytool" ] && KEYTOOL="$JAVA_HOME/bin/keytool"
kt() { local out; out=$("$KEYTOOL" "$@" 2>&1) || { echo "keys.sh: keytool failed: $out" >&2; exit 1; }; }
[ -f "$HOSTS" ] || { echo "keys.sh: $HOSTS not found; run from the repo root" >&2; exit 1; }
if [ -f "$DIR/server.p12" ] && [ -f "$DIR/trust.p12" ] && [ "$DIR/server.p12" -nt "$HOSTS" ]; then
  echo "keys.sh: $DIR is up to date"; exit 0
fi
mkdir -p "$DIR"
rm -f "$DIR/server.p12" "$DIR/trust.p12" "$DIR/server.crt"
SAN=$(grep -v '^\s*#' "$HOSTS" | awk '{for (i = 2; i <= NF; i++) print $i}' | sort -u | sed 's/^/dns:/' | paste -sd, -)
SAN="$SAN,ip:127.0.0.1"
kt -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -storetype PKCS12 \
  -keystore "$DIR/server.p12" -storepass "$PW" -keypass "$PW" -dname "CN=localhost, O=FreshOne local backend" \
  -ext "SAN=$SAN" -ext "EKU=serverAuth"
kt -exportcert -alias server -keystore "$DIR/server.p12" -storepass "$PW" -rfc -file "$DIR/server.crt"
kt -importcert -noprompt -alias freshone-backend -file "$DIR/server.crt" -storetype PKCS12 \
  -keystore "$DIR/trust.p12" -storepass "$PW"
echo "keys.sh: wrote $DIR/server.p12 and $DIR/trust.p12 (SAN $SAN)"
