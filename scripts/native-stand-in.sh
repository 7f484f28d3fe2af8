#!/usr/bin/env bash
# Builds the native player engine's stand-in (stubs/native/ampplayer.c) for this machine's JVM into
# target/native, with empty libraries under the other names that AmpPlayer loads first.
set -euo pipefail
cd "$(dirname "$0")/.."
jdk="$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")"
mkdir -p target/native
gcc -shared -fPIC -I"$jdk/include" -I"$jdk/include/linux" -o target/native/libampplayer.so stubs/native/ampplayer.c
for name in OpenSLES avutil_ampme avcodec_ampme avformat_ampme swresample_ampme; do
  echo "" | gcc -shared -fPIC -x c -o "target/native/lib$name.so" -
done
