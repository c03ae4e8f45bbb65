#!/usr/bin/env bash
# Builds each stand-in JNI library stubs/native/<name>.c into <out>/lib<name>.so with gcc.
set -euo pipefail
base="$1"; out="$2"
mkdir -p "$out"
jh="${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}"
for c in "$base"/stubs/native/*.c; do
  [ -f "$c" ] || continue
  so="$out/lib$(basename "$c" .c).so"
  [ "$so" -nt "$c" ] && continue
  gcc -shared -fPIC -O1 -I"$jh/include" -I"$jh/include/linux" -o "$so" "$c"
done
