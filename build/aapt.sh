#!/usr/bin/env bash
# Runs Debian's aapt over the app's resources and those of the runtime AARs: writes R for the app
# and for each AAR package (target/generated-sources/r), the resources apk (target/resources.ap_)
# and Robolectric's test_config.properties.
set -euo pipefail
base="$1"; target="$2"
gen="$target/generated-sources/r"
rm -rf "$gen"; mkdir -p "$gen" "$target/test-classes/com/android/tools"
# packages whose R the first commit holds: aapt must not write a second one
own_r=$(cd "$base/src/main/java" && grep -rl --include=R.java '^public final class R' . \
  | sed 's|^\./||; s|/R\.java$||; s|/|.|g' | sort)
res_args=(); pkgs=()
for dir in "$target"/aar-unpacked/main/*/; do
  [ -d "$dir/res" ] || continue
  res="$target/aar-res/$(basename "$dir")"
  if [ ! -d "$res" ]; then
    mkdir -p "$res"; cp -r "$dir/res/." "$res/"
    # aapt v1: <id name="x"/> is written as <item type="id" .../>; attributes newer than API 29 go
    find "$res" -name '*.xml' -path '*/values*' -print0 | xargs -0 -r sed -i -E \
      -e 's#<id name="([^"]+)"( */)?>#<item type="id" name="\1"/>#g' \
      -e 's#<id name="([^"]+)">[^<]*</id>#<item type="id" name="\1"/>#g' \
      -e '/<attr name="android:lStar"\/>/d' -e '/<item name="android:lStar">/d' \
      -e '/<attr name="android:(fontVariationSettings|windowLightNavigationBar|dialogCornerRadius)"\/>/d'
    find "$res" -name '*.xml' -print0 | xargs -0 -r sed -i -E -e 's# android:lStar="[^"]*"##g'
  fi
  res_args+=(-S "$res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && ! grep -qx "$pkg" <<<"$own_r" && pkgs+=("$pkg")
done
# project packages whose code uses its own R
while read -r p; do [ -n "$p" ] && pkgs+=("$p"); done < <(grep -v '^#' "$base/build/r-packages.txt" || true)
extra=""; [ ${#pkgs[@]} -gt 0 ] && extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" \
  "${res_args[@]}" ${extra:+--extra-packages "$extra"} -A "$base/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$target/resources.ap_"
# androidx code reads ColorStateListItem_android_lStar, dropped above: alias it
{ find "$gen" -name R.java -print0 | xargs -0 -r grep -l 'ColorStateListItem_lStar' || true; } | while read -r f; do
  grep -q 'ColorStateListItem_android_lStar' "$f" || sed -i -E \
    's#^(\s*)public static (final )?int ColorStateListItem_lStar\s*=\s*([^;]+);#&\n\1public static \2int ColorStateListItem_android_lStar = \3;#' "$f"
done
# aapt v1 has no "navigation" resource type: a graph lives in res/xml, and R.navigation names it too
navs=$(grep -l '<navigation' "$base"/src/main/res/xml/*.xml 2>/dev/null | xargs -r -n1 basename | sed 's/\.xml$//' | tr '\n' ' ')
[ -n "$navs" ] && find "$gen" -name R.java -print0 | xargs -0 -r grep -l 'class xml ' | while read -r f; do
  awk -v navs="$navs" '
    /class xml / { inxml = 1 }
    inxml && /static final int/ { n = $0; sub(/.*int /, "", n); sub(/=.*/, "", n); v = $0; sub(/.*=/, "", v); sub(/;.*/, "", v); ids[n] = v }
    inxml && /^    }/ { inxml = 0; print; print "    public static final class navigation {"
      split(navs, list, " "); for (i in list) if (list[i] in ids) print "        public static final int " list[i] "=" ids[list[i]] ";"
      print "    }"; next }
    { print }' "$f" > "$f.tmp" && mv "$f.tmp" "$f"
done
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOT
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=kbzy.fancy.com
EOT
