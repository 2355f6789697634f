#!/usr/bin/env bash
# Called by the app build (phase generate-sources) as: prepare.sh ROOT TARGET
# 1. Links into TARGET/included-src every source of src/main/java that build/excluded-files.txt does not name,
#    and every source of stubs/java (the stand-ins for outside libraries).
# 2. Runs Debian's aapt on src/main/res with the AAR libraries' res: R.java for the app's two packages and every
#    library package, and the resource apk that Robolectric loads.
set -euo pipefail
root=$1 target=$2 also=${3:-}
inc=$target/included-src
rm -rf "$inc"; mkdir -p "$inc"
excl=$root/build/excluded-files.txt
(cd "$root/src/main/java" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | sort) > "$target/all-files.txt"
grep -v '^#' "$excl" | sed '/^$/d' | sort -u > "$target/excluded.txt" || true
# a developer's try: files named in the file $also are compiled although the list names them
if [ -n "$also" ] && [ -f "$also" ]; then sort -u "$also" | comm -23 "$target/excluded.txt" - > "$target/ex2.txt"; mv "$target/ex2.txt" "$target/excluded.txt"; fi
comm -23 "$target/all-files.txt" "$target/excluded.txt" | while read -r f; do
  mkdir -p "$inc/$(dirname "$f")"; ln -s "$root/src/main/java/$f" "$inc/$f"
done
if [ -d "$root/stubs/java" ]; then
  (cd "$root/stubs/java" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||') | while read -r f; do
    mkdir -p "$inc/$(dirname "$f")"; ln -s "$root/stubs/java/$f" "$inc/$f"
  done
fi

# aapt
res=$target/aar-res
rm -rf "$res"; mkdir -p "$res" "$target/generated-sources/r"
sargs=() pkgs=()
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar); d=$res/$name
  unzip -qo "$aar" 'res/*' AndroidManifest.xml -d "$d" || [ $? -eq 11 ]
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | sed 's/package="\(.*\)"/\1/')
    [ -n "$p" ] && pkgs+=("$p")
  fi
  if [ -d "$d/res" ]; then
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's|<id name="([^"]*)"\s*/>|<item type="id" name="\1"/>|g' \
      -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' {} +
    find "$d/res" -path '*/layout*/*.xml' -exec sed -i -e 's|"@id/|"@+id/|g' {} +
    sargs+=(-S "$d/res")
  fi
done
pkgs+=(com.norvirex.bermudaCricket)
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M "$root/src/main/AndroidManifest.xml" \
  -S "$root/src/main/res" "${sargs[@]}" \
  $( [ -d "$root/src/main/assets" ] && echo -A "$root/src/main/assets" ) \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" \
  --extra-packages "$extra" \
  -F "$target/resources.ap_"
