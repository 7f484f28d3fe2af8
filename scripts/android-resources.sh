#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar-files: their classes.jar goes onto the class path
# (target/classes), their res to aapt. Then Debian's aapt links src/main/res with them against
# framework-res.apk, writes R for com.misalia.android and each library that has resources, and the
# resource package that Robolectric loads (target/resources.ap_).
set -euo pipefail
cd "$(dirname "$0")/.."
out=target
rm -rf "$out/aar" "$out/generated-sources/r"
mkdir -p "$out/aar" "$out/classes" "$out/generated-sources/r"
res=()
pkgs=()
for f in "$out"/aar-files/*.aar; do
  [ -e "$f" ] || continue
  d="$out/aar/$(basename "$f" .aar)"
  mkdir -p "$d"
  unzip -qo "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out/classes"
  if [ -d "$d/res" ] && [ -s "$d/R.txt" ]; then
    # support-compat's res are androidx core's under the same names: its R is made from those
    [[ "$f" == *support-compat-* ]] || res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
pkgs+=(com.misalia.ui com.misalia.ampplayer)  # the app's own ui and player modules have their own R
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/r" ${extra:+--extra-packages "$extra"} \
  -F "$out/resources.ap_"
