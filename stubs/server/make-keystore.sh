#!/usr/bin/env bash
# Makes the self-signed key store of the server stand-in (stubs/server) for 127.0.0.1, once.
# Usage: make-keystore.sh TARGET_DIR   -> TARGET_DIR/stub-server.p12 (password stubpass).
# The same file is the tests' trust store (-Djavax.net.ssl.trustStore=...).
set -euo pipefail
ks=$1/stub-server.p12
[ -f "$ks" ] || keytool -genkeypair -alias stub-server -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=127.0.0.1" -ext "SAN=ip:127.0.0.1,dns:localhost" -storetype PKCS12 \
  -keystore "$ks" -storepass stubpass -keypass stubpass >/dev/null 2>&1
