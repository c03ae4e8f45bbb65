#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar/{main,test} and puts their
# jars on the class paths: runtime AARs into target/classes, test AARs into target/test-classes.
set -euo pipefail
target="$1"
for kind in main test; do
  out="$target/classes"; [ "$kind" = test ] && out="$target/test-classes"
  find "$target/aar/$kind" -name '*.aar' | sort | while read -r aar; do
    dir="$target/aar-unpacked/$kind/$(basename "$aar" .aar)"
    [ -f "$dir/.done" ] && continue
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] || continue
      unzip -q -o "$jar" -d "$out" -x 'META-INF/*' || [ $? -eq 11 ]
      # Kotlin finds a library's top-level functions (e.g. LiveData.switchMap) through its module file
      unzip -q -o "$jar" 'META-INF/*.kotlin_module' -d "$out" || [ $? -eq 11 ]
    done
    touch "$dir/.done"
  done
done
