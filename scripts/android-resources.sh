#!/usr/bin/env bash
# Build step run by Maven in generate-sources: unpacks the AAR dependencies (classes into the class
# folders, resources patched for Debian's old aapt), makes R for the app and every library package,
# writes Robolectric's test config, and links the compiling sources (all but scripts/excluded.txt).
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t=$base/target
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$t/classes" "$t/test-classes" "$t/aar-unpacked" "$t/generated-sources/r" "$t/android"

unpack() { # $1 aar, $2 class folder
  local name; name=$(basename "$1" .aar)
  local d=$t/aar-unpacked/$name
  if [ ! -f "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"
    (cd "$d" && unzip -qo "$1")
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<id name="([^"]*)">[^<]*</id>#<item type="id" name="\1"/>#g'
      find "$d/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r perl -0pi -e \
        's{(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)}{my($a,$b,$c)=($1,$2,$3); $b =~ s{(<attr\b[^>]*>)}{my $t=$1; $t =~ s/\s+format="[^"]*"// if $t =~ /name="android:/; $t}ge; "$a$b$c"}gse'
      find "$d/res" -name '*.xml' -not -path '*/values*' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
    fi
    touch "$d/.done"
  fi
  if [ -f "$d/classes.jar" ]; then (cd "$2" && unzip -qo "$d/classes.jar"); fi
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && (cd "$2" && unzip -qo "$j"); done
  true
}

resargs=(); pkgs=()
for a in "$t"/aar/main/*.aar; do
  unpack "$a" "$t/classes"
  d=$t/aar-unpacked/$(basename "$a" .aar)
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && resargs+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
for a in "$t"/aar/test/*.aar; do
  [ -f "$t/aar/main/$(basename "$a")" ] || unpack "$a" "$t/test-classes"
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${resargs[@]}" \
  -I "$fw" -J "$t/generated-sources/r" --extra-packages "$extra" -F "$t/android/resources.ap_"

mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/android/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.aldalia.hrxpert
PROPS

# The Kotlin compile reads target/kotlin-src: links to every source but the excluded ones.
rm -rf "$t/kotlin-src"; mkdir -p "$t/kotlin-src"
(cd "$base/src/main/java" && find . -name '*.kt' -o -name '*.java') | sed 's#^\./##' | sort > "$t/all-sources.txt"
grep -v '^\s*\(#\|$\)' "$base/scripts/excluded.txt" | sort > "$t/excluded-sources.txt" || true
comm -23 "$t/all-sources.txt" "$t/excluded-sources.txt" | while read -r f; do
  mkdir -p "$t/kotlin-src/$(dirname "$f")"; ln -s "$base/src/main/java/$f" "$t/kotlin-src/$f"
done
