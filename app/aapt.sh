#!/usr/bin/env bash
# Links the app's resources with every AAR's in one aapt (Debian's aapt1) run: R classes for the app and for each
# library package that reads its own R (one set of ids), target/resources.ap_ for Robolectric, and the
# test_config.properties that tells Robolectric where they are.
set -euo pipefail
app="$(cd "$(dirname "$0")" && pwd)"; top="$(dirname "$app")"; out="$app/target"
gen="$out/generated-sources/r"; ids="$out/aapt-ids"
rm -rf "$gen" "$ids"; mkdir -p "$gen" "$ids/values" "$out/test-classes/com/android/tools"
dirs=("$top/src/main/res"); packages=()
for aar in "$top"/android-libs/target/aars/*/; do
  [ -d "$aar"res ] && dirs+=("$aar"res)
  if [ -s "$aar"R.txt ]; then packages+=("$(grep -o 'package="[^"]*"' "$aar"AndroidManifest.xml | head -1 | cut -d'"' -f2)"); fi
done
# aapt1 cannot resolve forward @id references: declare every id named anywhere.
{ echo '<resources>'
  cat $(grep -rlE '@\+?id/' "${dirs[@]}") | grep -oE '@\+?id/[A-Za-z0-9_.]+' | sed -E 's#@\+?id/##' | sort -u |
    sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'; } > "$ids/values/ids.xml"
extra=$(IFS=:; echo "${packages[*]}"); res=(); for d in "${dirs[@]}"; do res+=(-S "$d"); done
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$top/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" -S "$ids" -J "$gen" \
  --extra-packages "$extra" -F "$out/resources.ap_"
find "$gen" -name R.java -print0 | xargs -0 perl -0pi -e 's#/\*.*?\*/##gs; s#\n\s*\n#\n#g'
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.garvira.air.proxy.vpn
PROPS
