#!/usr/bin/env bash
# Unpacks each AAR that Maven copied to $1, extracts its classes into $2 (so they are on the
# compile and test class path), then has Debian's aapt compile src/main/res with every AAR's res:
# R.java for the app and each AAR package with resources goes to $3, the resource apk with
# src/main/assets to $4. $5 is the framework-res.apk that aapt links against.
set -euo pipefail
aars=$1 classes=$2 gen=$3 apk=$4 framework=$5
args=() pkgs=()
for f in "$aars"/*.aar; do
  d=${f%.aar}
  if [ ! -d "$d" ]; then
    mkdir "$d"
    (cd "$d" && jar xf "$f")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then (cd "$classes" && jar xf "$j"); fi
    done
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    args+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -I "$framework" -A src/main/assets -J "$gen" -F "$apk"
