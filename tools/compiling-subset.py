#!/usr/bin/env python3
"""Finds the largest compiling subset of src/main/java: starts from candidate files, compiles them (through a copy of
pom.xml, pom-<out's name>.xml, with the candidates as built sources), drops the files with errors, and repeats until the
build passes. The result can become built-sources.txt.
usage: python3 tools/compiling-subset.py candidates.txt out.txt   (paths under src/main/java, one a line)"""
import os, re, subprocess, sys, time
main = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
cands = [l.strip() for l in open(sys.argv[1]) if l.strip() and not l.startswith('#')]
out = sys.argv[2]
tag = os.path.splitext(os.path.basename(out))[0]   # pom-<tag>.xml, target-<tag>: runs side by side
pat_kt = re.compile(r"\[ERROR\]\s+(?:file://)?\S*?src/main/java/(\S+?\.(?:kt|java))[:\[]")
pat_stub = re.compile(r"\[ERROR\]\s+(?:file://)?\S*?/stubs/(\S+?\.(?:kt|java))[:\[]")
def write_pom(files):
    pom = open(os.path.join(main, 'pom.xml')).read()
    kt = ''.join(f'                <sourceDir>src/main/java/{p}</sourceDir>\n' for p in files)
    jv = ''.join(f'                <include>{p}</include>\n' for p in files if p.endswith('.java'))
    for d, _, fs in os.walk(os.path.join(main, 'stubs')):
        jv += ''.join(f'                <include>{os.path.relpath(os.path.join(d, f), os.path.join(main, "stubs"))}</include>\n' for f in fs if f.endswith('.java'))
    pom = re.sub(r'(<!-- BEGIN built-sources[^\n]*\n)(.*?)([ ]*<!-- END built-sources)', lambda m: m.group(1) + kt + m.group(3), pom, flags=re.S)
    pom = re.sub(r'(<!-- BEGIN built-java[^\n]*\n)(.*?)([ ]*<!-- END built-java)', lambda m: m.group(1) + jv + m.group(3), pom, flags=re.S)
    open(os.path.join(main, f'pom-{tag}.xml'), 'w').write(pom)
files = [c for c in cands if os.path.isfile(os.path.join(main, 'src/main/java', c))]
for rnd in range(40):
    write_pom(files)
    t = time.time()
    r = subprocess.run(['mvn', '-B', '-o', '-f', f'pom-{tag}.xml', 'compile', '-Dbuild.dir=' + os.path.join(main, f'target-{tag}'),
                        '-Dkotlin.compiler.daemon=false'], cwd=main, capture_output=True, text=True,
                       env=dict(os.environ, MAVEN_OPTS='-Xmx6g -XX:TieredStopAtLevel=1'))
    log = r.stdout + r.stderr
    open(os.path.join(main, f'target-{tag}.log'), 'w').write(log)
    bad = set(pat_kt.findall(log))
    stubs_bad = set(pat_stub.findall(log))
    print(f'round {rnd}: {len(files)} files, {len(bad)} with errors, stubs bad {sorted(stubs_bad)}, {time.time()-t:.0f}s', flush=True)
    if r.returncode == 0:
        break
    if not bad:
        print(f'failure without file errors; see target-{tag}.log'); break
    with open(os.path.join(main, 'target-subset-removed.txt'), 'a') as rf:
        for f in sorted(bad):
            errs = [l for l in log.splitlines() if f in l and '[ERROR]' in l][:3]
            rf.write(f'round {rnd}: {f}\n' + ''.join('    ' + e[-220:] + '\n' for e in errs))
    files = [f for f in files if f not in bad]
open(out, 'w').write(''.join(f + '\n' for f in files))
