#!/usr/bin/env bash
# Unzips each AAR into target/aars, puts its classes.jar and libs/*.jar into target/classes, and rewrites the aapt2-only syntax
# of its res/values* so that Debian's aapt (aapt1) can link it.
set -euo pipefail
cd "$(dirname "$0")/target"
mkdir -p classes aars
for file in aar-files/*.aar; do
  aar="aars/$(basename "$file" .aar)/"
  rm -rf "$aar"; unzip -qo "$file" -d "$aar"
  for jar in "$aar"classes.jar "$aar"libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d classes
  done
  [ -d "$aar"res ] || continue
  find "$aar"res -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e '/<attr [^>]*name="android:/ s# format="[^"]*"##'
done
