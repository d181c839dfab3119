#!/usr/bin/env python3
"""Writes the sources that are in the build into pom.xml: built-sources.txt lists them, one path
under src/main/java a line (a folder or a file). kotlinc gets each as a source dir; javac gets
the .java files among them, and every .java file under stubs/, as includes.
Usage: built-sources.py [LIST POM-OUT]: another list into a copy of pom.xml (a trial build: mvn -f POM-OUT)."""
import os, re, sys

here = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
paths = [l.strip() for l in open(sys.argv[1] if len(sys.argv) > 2 else os.path.join(here, "built-sources.txt"))
         if l.strip() and not l.startswith("#")]
kotlin, java = [], []
for p in paths:
    full = os.path.join(here, "src/main/java", p)
    if not os.path.exists(full):
        raise SystemExit(f"built-sources.txt: no such path src/main/java/{p}")
    kotlin.append(f"<sourceDir>src/main/java/{p}</sourceDir>")
    if os.path.isdir(full):
        java.append(f"<include>{p.rstrip('/')}/**/*.java</include>")
    elif p.endswith(".java"):
        java.append(f"<include>{p}</include>")
stubs = os.path.join(here, "stubs")
for d, _, fs in os.walk(stubs):
    java += [f"<include>{os.path.relpath(os.path.join(d, f), stubs)}</include>"
             for f in sorted(fs) if f.endswith(".java")]

pom = open(os.path.join(here, "pom.xml")).read()
for name, lines in (("built-sources", kotlin), ("built-java", java)):
    pat = re.compile(rf"(<!-- BEGIN {name}[^\n]*\n)(.*?)([ ]*<!-- END {name})", re.S)
    pom = pat.sub(lambda m: m.group(1) + "".join(" " * 16 + l + "\n" for l in lines) + m.group(3), pom)
open(sys.argv[2] if len(sys.argv) > 2 else os.path.join(here, "pom.xml"), "w").write(pom)
print(f"{len(kotlin)} source paths, {len(java)} javac includes")
