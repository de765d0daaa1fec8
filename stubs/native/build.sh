#!/usr/bin/env bash
# Builds the stand-in native libraries of stubs/native with gcc for this machine (x86 or Arm):
# sdk/*.c into lib.so (the name that ThanosJNI's System.loadLibrary looks for), device/*.c into libdevice.so.
set -euo pipefail
out=$1
here=$(cd "$(dirname "$0")" && pwd)
jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p "$out"
for pair in sdk:lib.so device:libdevice.so; do
  src=$here/${pair%%:*}
  if compgen -G "$src/*.c" > /dev/null; then
    gcc -shared -fPIC -O2 -Wall -I"$jdk/include" -I"$jdk/include/linux" -o "$out/${pair#*:}" "$src"/*.c
  fi
done
