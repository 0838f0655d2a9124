#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, merges their classes into target/classes
# (test AARs into target/test-classes), and makes R and the resources apk with aapt.
set -eu
target=$1; framework=$2
base=$(dirname "$target")
rm -rf "$target/aar-x"; mkdir -p "$target/aar-x" "$target/classes" "$target/test-classes" "$target/generated-sources/r"
res_args=(); pkgs=()
# the pre-AndroidX libraries (material-dialogs 0.9, recyclerview-multiselect, ...) are rewritten to AndroidX
jet=()
for aar in "$target"/aars/*.aar "$target"/test-aars/*.aar; do
  [ -e "$aar" ] || continue
  unzip -p "$aar" classes.jar > "$target/probe.jar" 2>/dev/null || continue
  if unzip -l "$target/probe.jar" | grep -q ' androidx/'; then continue; fi
  if unzip -p "$target/probe.jar" | grep -aq 'android/support/'; then
    mkdir -p "$target/jetified"; out="$target/jetified/$(basename "$aar")"; jet+=("$aar" "$out")
  fi
done
# pre-AndroidX plain jars (Glide 3.7.0) are jetified too and merged into target/classes below
for jar in "$target"/jars/*.jar; do
  [ -e "$jar" ] || continue
  mkdir -p "$target/jetified"; jet+=("$jar" "$target/jetified/$(basename "$jar")")
done
if [ ${#jet[@]} -gt 0 ]; then
  java -cp "$target/jetifier/*" "$base/.ci/Jetify.java" "${jet[@]}"
  for ((i = 0; i < ${#jet[@]}; i += 2)); do cp "${jet[i+1]}" "${jet[i]}"; done
fi
unpack() { # dir-of-aars classes-dir
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar); dir="$target/aar-x/$name"
    mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && (cd "$2" && unzip -qo "$dir/classes.jar" -x 'META-INF/*' >/dev/null 2>&1)
    for jar in "$dir"/libs/*.jar; do [ -e "$jar" ] && (cd "$2" && unzip -qo "$jar" -x 'META-INF/*' >/dev/null 2>&1); done
    if [ "$2" = "$target/classes" ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      res_args+=(-S "$dir/res")
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done
}
for jar in "$target"/jars/*.jar; do [ -e "$jar" ] && (cd "$target/classes" && unzip -qo "$jar" -x 'META-INF/*' >/dev/null 2>&1); done
unpack "$target/aars" "$target/classes"
unpack "$target/test-aars" "$target/test-classes"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" -A "$base/src/main/assets" "${res_args[@]}" \
  -I "$framework" --extra-packages "$extra" -J "$target/generated-sources/r" -F "$target/resources.ap_"
