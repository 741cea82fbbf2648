#!/bin/sh
# Builds the app and runs its Robolectric tests: installs aapt + framework-res.apk (Debian) if missing first.
set -e
cd "$(dirname "$0")"
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null \
   || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update
  DEBIAN_FRONTEND=noninteractive apt-get install -y --no-install-recommends aapt android-framework-res unzip
fi
exec mvn -B -ntp test "$@"
