#!/usr/bin/env bash
# Build step run by Maven in generate-sources (see pom.xml):
#  1. unpacks each AAR once: classes.jar and libs/*.jar into target/aar-classes, its res filtered for Debian's aapt;
#     target/classes starts each build as a copy of them, so no class of an earlier build stays;
#  2. runs aapt over src/main/res and the AARs' res: R.txt and target/resources.ap_ (read by Robolectric);
#  3. writes the R classes from R.txt (build/gen_r.py);
#  4. stages src/main/java and stubs/, less the files named in build/left-out/*.txt, into target/staged.
set -euo pipefail
T=${1:-target}
cd "$(dirname "$0")/.."
mkdir -p "$T/aar" "$T/aar-classes" "$T/generated-sources/r" "$T/aapt"
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$FW" ] || { echo "aapt and android-framework-res are needed (apt-get install aapt android-framework-res)" >&2; exit 1; }

res_args=()
pkgs=()
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  d="$T/aar/$name"
  if [ ! -f "$d/.unpacked-v3" ]; then
    rm -rf "$d"; mkdir -p "$d"
    unzip -q -o "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$T/aar-classes" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA'
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$T/aar-classes" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA'; done
    if [ -d "$d/res" ]; then
      find "$d/res" -name '*.xml' -print0 | xargs -0 -r sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*"[[:space:]]+(name="android:)#<attr \1#g' \
        -e '/<attr name="android:lStar"/d'
      find "$d/res" -path '*/layout*/*.xml' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
    fi
    touch "$d/.unpacked-v3"
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && [ -f "$d/R.txt" ] && pkgs+=("$pkg=$d/R.txt")
done

rm -rf "$T/classes"; cp -al "$T/aar-classes" "$T/classes"

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors --min-sdk-version 21 --target-sdk-version 34 \
  -M src/main/AndroidManifest.xml -I "$FW" -S src/main/res "${res_args[@]}" "${assets[@]}" \
  -J "$T/aapt" --output-text-symbols "$T/aapt" -F "$T/resources.ap_"
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
python3 build/gen_r.py "$T/aapt/R.txt" "$T/generated-sources/r" "${pkgs[@]}"

# staged sources
rm -rf "$T/staged"; mkdir -p "$T/staged"
cat build/left-out/*.txt 2>/dev/null | sed -e 's/#.*//' -e 's/[[:space:]]*$//' | grep -v '^$' | sort -u > "$T/left-out.all" || true
for root in src/main/java stubs; do
  [ -d "$root" ] || continue
  (cd "$root" && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's#^\./##') | while read -r f; do
    echo "$root/$f"
  done
done | grep -vxF -f "$T/left-out.all" | while read -r f; do
  rel=${f#src/main/java/}; rel=${rel#stubs/}
  mkdir -p "$T/staged/$(dirname "$rel")"
  cp "$f" "$T/staged/$rel"
done
echo "staged $(find "$T/staged" -type f | wc -l) sources; left out $(wc -l < "$T/left-out.all")"
