#!/usr/bin/env bash
# Runs inside `mvn` (generate-sources), after maven-dependency-plugin listed the resolved AARs in
# target/aar-main.txt and target/aar-all.txt: unpacks them, unzips their classes into target/classes
# (test-only ones into target/test-classes), runs aapt over a compat copy of the resources (R.java for the
# app and, copied, each extra R package; R.txt; resources.ap_), writes the libraries' R classes and
# Robolectric's test_config.properties.
set -euo pipefail

base=$(cd "${1:-.}" && pwd)
here=$(cd "$(dirname "$0")" && pwd)
manifest=$base/src/main/AndroidManifest.xml
app_res=$base/src/main/res
# the app's own R packages besides the manifest package, all over the one res/ folder (pom property
# android.extraPackages, colon-separated)
app_extra=${APP_EXTRA_PACKAGES:?set APP_EXTRA_PACKAGES, e.g. co.belvirex.app.cart:co.belvirex.app.search}
framework=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
app_pkg=$(grep -o 'package="[^"]*"' "$manifest" | head -1 | cut -d'"' -f2)

t=$base/target
ex=$t/aars
gen=$t/generated-sources/aapt
for tool in aapt unzip python3; do
  command -v $tool >/dev/null || { echo "$tool missing: apt-get install -y aapt android-framework-res unzip python3" >&2; exit 1; }
done
[ -f "$framework" ] || { echo "$framework missing: apt-get install -y android-framework-res" >&2; exit 1; }

rm -rf "$ex" "$gen" "$t/aapt-ids" "$t/app-res" "$t/aapt-manifest"
mkdir -p "$ex" "$gen" "$t/classes" "$t/test-classes/com/android/tools"
cp -r "$app_res" "$t/app-res"   # aapt reads a copy: aapt1-compat.py rewrites what it is given

list() { tr ':' '\n' < "$1" | grep '\.aar$' || true; }
# <local repo>/<group path>/<artifactId>/<version>/<file>.aar -> <last group segment>.<artifactId>-<version>
exploded() { awk -F/ '{ print $(NF-3) "." $(NF-2) "-" $(NF-1) }' <<< "$1"; }

res_args=()
asset_args=()
[ -d "$base/src/main/assets" ] && asset_args+=(-A "$base/src/main/assets")
lib_r=()
for aar in $(list "$t/aar-main.txt"); do
  d=$ex/$(exploded "$aar")
  mkdir -p "$d" && unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$t/classes"
  done
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  [ -d "$d/assets" ] && asset_args+=(-A "$d/assets")
  if [ -s "$d/R.txt" ]; then   # a library needs an R class only if it has symbols
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    lib_r+=("$p=$d/R.txt")
  fi
done
main_list=$(list "$t/aar-main.txt")
for aar in $(list "$t/aar-all.txt"); do
  grep -qxF "$aar" <<< "$main_list" && continue     # already in target/classes
  d=$ex/$(exploded "$aar")
  mkdir -p "$d" && unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$t/test-classes"
  done
done
rm -f "$t/classes/META-INF/MANIFEST.MF" "$t/test-classes/META-INF/MANIFEST.MF"

aar_res=()
for ((i = 1; i < ${#res_args[@]}; i += 2)); do aar_res+=("${res_args[i]}"); done
# aapt v1 wants the file to be called AndroidManifest.xml
FRAMEWORK_RES=$framework python3 "$here/aapt1-compat.py" "$manifest" "$t/aapt-manifest/AndroidManifest.xml" \
  "$t/aapt-ids" "$t/app-res" "${aar_res[@]}"

# left-most -S wins: the app's res first, then the AARs in Maven's (parents-first) order
aapt_cmd=(aapt package -f -m --auto-add-overlay
  -M "$t/aapt-manifest/AndroidManifest.xml"
  -I "$framework"
  -S "$t/app-res" "${res_args[@]}" -S "$t/aapt-ids"
  "${asset_args[@]}"
  -J "$gen"
  --output-text-symbols "$t"
  -F "$t/resources.ap_")
printf '%q ' "${aapt_cmd[@]}" > "$t/aapt-command.txt"
"${aapt_cmd[@]}"

app_r=$gen/${app_pkg//.//}/R.java
for p in ${app_extra//:/ }; do   # one resource table: each R package is the app's R under another name
  mkdir -p "$gen/${p//.//}" && sed "s/^package $app_pkg;/package $p;/" "$app_r" > "$gen/${p//.//}/R.java"
done

python3 "$here/gen-lib-r.py" "$t/R.txt" "$gen" "${lib_r[@]}"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$manifest
android_resource_apk=$t/resources.ap_
android_custom_package=$app_pkg
EOF
echo "android-prepare: ${#aar_res[@]} AAR res folders, app R packages $app_pkg:$app_extra, ${#lib_r[@]} library R.txt"
