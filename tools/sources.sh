#!/usr/bin/env bash
# sources.sh SRC OUT EXCLUDED -- run by exec-maven-plugin in generate-sources.
# Links every file of SRC into OUT, less the areas (package folders, colon separated) in EXCLUDED.
set -euo pipefail
src=$1 out=$2 excluded=${3:-}
rm -rf "$out"; mkdir -p "$out"
cd "$src"
find . -type f | sed 's|^\./||' | while read -r f; do
  skip=
  for p in ${excluded//:/ }; do case "$f" in "$p"|"$p"/*) skip=1;; esac; done
  [ -n "$skip" ] && continue
  mkdir -p "$out/$(dirname "$f")"; ln -s "$src/$f" "$out/$f"
done
