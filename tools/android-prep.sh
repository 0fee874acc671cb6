#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources) from the project root. Usage: android-prep.sh APP_PACKAGE BUILD_DIR
# 1. links src/main/java into target/app-src, less the files listed in tools/excluded-sources.txt;
# 2. unpacks every AAR's classes.jar (and libs/*.jar) into target/classes, test-only AARs into target/test-classes;
# 3. runs Debian's aapt: R.java for the app and the library packages that something references, and target/resources.ap_;
# 4. writes Robolectric's com/android/tools/test_config.properties into target/test-classes.
set -euo pipefail
pkg="$1"
root=$(pwd)
t="${2:-$root/target}"
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework missing: apt-get install -y android-framework-res" >&2; exit 1; }

# 1. the sources that are in the build
rm -rf "$t/app-src"
mkdir -p "$t/app-src"
excluded=$(mktemp)
grep -v '^\s*#' tools/excluded-sources.txt | sed 's/\s*$//' | grep -v '^$' | sort -u > "$excluded" || true
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | sort) \
  | comm -23 - "$excluded" | while read -r f; do
    mkdir -p "$t/app-src/$(dirname "$f")"
    ln -s "$root/src/main/java/$f" "$t/app-src/$f"
  done
rm -f "$excluded"

# 2. AAR classes
unpack_jar() { # jar dest; Kotlin 2 module files would break Kotlin 1.7 (BUILD-NOTES)
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
  rm -f "$2"/META-INF/*.kotlin_module
}
mkdir -p "$t/classes" "$t/test-classes" "$t/aars/x"
for aar in "$t"/aars/all/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$t/aars/x/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    if command -v unzip >/dev/null; then unzip -qo "$aar" -d "$dir"; else (cd "$dir" && jar xf "$aar"); fi
  fi
  dest="$t/classes"
  [ -f "$t/aars/main/$name.aar" ] || dest="$t/test-classes"
  for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$j" ] && unpack_jar "$j" "$dest"
  done
done

# 3. aapt
res_args=(-S src/main/res)
asset_args=()
[ -d src/main/assets ] && asset_args+=(-A src/main/assets)
extra=()
refs=$(grep -rhoa --include='*.class' '[A-Za-z0-9_/]*/R\$' "$t/classes" | sort -u || true)
for aar in "$t"/aars/main/*.aar; do
  dir="$t/aars/x/$(basename "$aar" .aar)"
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$p" ] || continue
  slash=${p//./\/}
  # R only for packages that library classes or the app's sources reference
  if [ "${ANDROID_PREP_ALL_R:-0}" = 1 ] || grep -qxF "$slash/R\$" <<<"$refs" \
     || grep -Rqs --include='*.java' --include='*.kt' "$p\.R\b" "$t/app-src/" stubs/sdk 2>/dev/null; then
    extra+=("$p")
  fi
done
rm -rf "$t/generated-sources/aapt"
mkdir -p "$t/generated-sources/aapt"
extra_arg=()
[ ${#extra[@]} -gt 0 ] && extra_arg=(--extra-packages "$(IFS=:; echo "${extra[*]}")")
aapt package -f -m -M src/main/AndroidManifest.xml "${res_args[@]}" --auto-add-overlay "${asset_args[@]}" \
  -I "$framework" "${extra_arg[@]}" -J "$t/generated-sources/aapt" -F "$t/resources.ap_"

# 4. Robolectric's configuration
mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=$pkg
EOF
