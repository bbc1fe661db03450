#!/usr/bin/env bash
# Developer tool: compiles, and moves each source with a compile error into the given left-out list,
# until the build compiles. Usage: build/triage.sh [left-out file] [build dir]
set -u
cd "$(dirname "$0")/.."
LIST=${1:-build/left-out/pending.txt}
T=${2:-$PWD/target}
touch "$LIST"
for i in $(seq 1 40); do
  mvn -B -o compile -DbuildDir="$T" > "$T.triage.log" 2>&1 && { echo "compiles after $i rounds"; exit 0; }
  bad=$( { grep -oE "file://$T/staged/[^:]+" "$T.triage.log" | sed "s#file://$T/staged/##";
           grep -oE "^\[ERROR\] $T/staged/[^:]+\.java" "$T.triage.log" | sed "s#^\[ERROR\] $T/staged/##"; } | sort -u)
  [ -z "$bad" ] && { echo "build fails without file errors: see $T.triage.log"; exit 1; }
  n=0
  for f in $bad; do
    if [ -f "src/main/java/$f" ]; then echo "src/main/java/$f"; elif [ -f "stubs/$f" ]; then echo "stubs/$f"; fi
    n=$((n+1))
  done >> "$LIST"
  sort -u -o "$LIST" "$LIST"
  echo "round $i: $n more files left out ($(wc -l < "$LIST") in $LIST)"
done
exit 1
