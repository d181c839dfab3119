#!/usr/bin/env python3
"""Resolve the AAR-world dependency closure the way Gradle would, for Maven.

Why: AndroidX/Material POMs on Maven Central are written for Gradle, not Maven:
  * platform POMs (foo-android) name other AAR-only modules without <type>aar</type>,
    so Maven asks for a .jar that does not exist and the build fails;
  * sibling modules are pinned with exact ranges like [1.7.5], so Maven's
    nearest-wins collection stops with "Could not resolve version conflict";
  * Gradle picks the highest requested version, Maven the nearest one.
This script reads the POMs itself (highest version wins, POM <dependencyManagement>
entries act as Gradle constraints, real packaging taken from each module's POM,
Kotlin-multiplatform root modules skipped in favour of their -android/-jvm module)
and writes the flattened closure into pom.xml between the markers
    <!-- BEGIN android-deps ... -->  and  <!-- END android-deps -->
every entry with the right <type>, its version and a wildcard exclusion, so
Maven does no transitive resolution of its own for them.  Modules whose POM has a
<parent> (plain Maven libraries such as Guava) are written without exclusions
and left to Maven.  POMs are downloaded with mvn itself (dependency:tree).

usage: tools/lock-android-deps.py [android-deps.txt] [pom.xml] [-- extra mvn args]
"""
import os, re, subprocess, sys, tempfile
import xml.etree.ElementTree as ET
from collections import defaultdict

HERE = os.path.dirname(os.path.abspath(__file__))
PROJ = os.path.dirname(HERE)
args = sys.argv[1:]
mvn_extra = []
if '--' in args:
    i = args.index('--'); mvn_extra = args[i + 1:]; args = args[:i]
deps_file = args[0] if len(args) > 0 else os.path.join(PROJ, 'android-deps.txt')
pom_file = args[1] if len(args) > 1 else os.path.join(PROJ, 'pom.xml')

def local_repo():
    for a in mvn_extra:
        if a.startswith('-Dmaven.repo.local='):
            return a.split('=', 1)[1]
    cfg = os.path.join(PROJ, '.mvn', 'maven.config')
    if os.path.exists(cfg):
        m = re.search(r'-Dmaven\.repo\.local=(\S+)', open(cfg).read())
        if m: return m.group(1)
    return os.path.expanduser('~/.m2/repository')
REPO = local_repo()

# ---------- versions ----------
QUAL = {'alpha': -4, 'a': -4, 'beta': -3, 'b': -3, 'milestone': -2, 'm': -2, 'rc': -1, 'cr': -1,
        'snapshot': -0.5, '': 0, 'ga': 0, 'final': 0, 'release': 0}
def vkey(v):
    out = []
    for p in re.findall(r'\d+|[A-Za-z]+', v):
        out.append((1, int(p), 0) if p.isdigit() else (0, QUAL.get(p.lower(), -5), p))
    while out and out[-1] == (1, 0, 0): out.pop()
    # a release (no qualifier) sorts after its pre-releases
    return out + [(0.5, 0, '')]
def vmax(vs): return max(vs, key=vkey)
def clean_version(v):
    v = v.strip()
    m = re.fullmatch(r'\[([^,\]]+)\]', v)           # [1.7.5]
    if m: return m.group(1)
    m = re.fullmatch(r'[\[\(]([^,]*),([^\]\)]*)[\]\)]', v)  # range: take the lower bound
    if m: return (m.group(1) or m.group(2)).strip()
    return v

# ---------- POMs ----------
NS = '{http://maven.apache.org/POM/4.0.0}'
def pom_path(g, a, v):
    return os.path.join(REPO, *g.split('.'), a, v, f'{a}-{v}.pom')
_cache = {}
def t(e, name):
    x = e.find(NS + name)
    if x is None: x = e.find(name)
    return x.text.strip() if x is not None and x.text else None
def parse_pom(g, a, v):
    key = (g, a, v)
    if key in _cache: return _cache[key]
    p = pom_path(g, a, v)
    if not os.path.exists(p): return None
    root = ET.parse(p).getroot()
    def deps(parent):
        out = []
        if parent is None: return out
        ds = parent.find(NS + 'dependencies')
        if ds is None: ds = parent.find('dependencies')
        if ds is None: return out
        for d in list(ds):
            excl = set()
            ex = d.find(NS + 'exclusions')
            if ex is not None:
                for e in list(ex): excl.add((t(e, 'groupId'), t(e, 'artifactId')))
            out.append(dict(g=t(d, 'groupId'), a=t(d, 'artifactId'), v=t(d, 'version'),
                            type=t(d, 'type') or 'jar', scope=t(d, 'scope') or 'compile',
                            optional=(t(d, 'optional') == 'true'), excl=excl))
        return out
    dm = root.find(NS + 'dependencyManagement')
    managed = deps(dm)
    info = dict(packaging=t(root, 'packaging') or 'jar', parent=root.find(NS + 'parent') is not None,
                deps=deps(root), constraints=[c for c in managed if c['scope'] != 'import'],
                imports=[(c['g'], c['a'], c['v']) for c in managed if c['scope'] == 'import'])
    _cache[key] = info
    return info

def fetch_poms(coords):
    """Download POMs with Maven: one collection run over type=pom dependencies."""
    if not coords: return
    d = tempfile.mkdtemp(prefix='lock-', dir=os.path.join(PROJ, 'target') if os.path.isdir(os.path.join(PROJ, 'target')) else None)
    body = ''.join(
        f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><type>pom</type>'
        f'<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>'
        for g, a, v in sorted(coords))
    open(os.path.join(d, 'pom.xml'), 'w').write(
        '<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
        '<groupId>lock</groupId><artifactId>lock</artifactId><version>1</version>'
        f'<dependencies>{body}</dependencies></project>')
    cmd = ['mvn', '-B', '-q', '-f', os.path.join(d, 'pom.xml'), f'-Dmaven.repo.local={REPO}'] + \
          [x for x in mvn_extra if not x.startswith('-Dmaven.repo.local=')] + \
          ['org.apache.maven.plugins:maven-dependency-plugin:3.8.1:tree']
    subprocess.run(cmd, stdout=subprocess.DEVNULL, stderr=subprocess.DEVNULL)

# ---------- input ----------
roots, forced = [], {}
for line in open(deps_file):
    line = line.split('#', 1)[0].strip()
    if not line: continue
    kind, coord = line.split()
    g, a, v = coord.split(':')[:3]
    if kind == 'force': forced[(g, a)] = v      # a may be * for a whole group
    else: roots.append((kind, g, a, v))

GRADLE_WORLD = ('androidx.', 'com.google.android.', 'org.jetbrains.kotlin', 'org.jetbrains.kotlinx', 'org.robolectric',
                'com.airbnb.', 'com.android.', 'com.applovin', 'com.facebook.', 'com.github.bumptech', 'com.google.dagger',
                'com.google.firebase', 'com.liulishuo', 'com.unity3d', 'io.coil-kt', 'io.insert-koin', 'com.google.accompanist',
                'me.laoyuyu', 'co.touchlab', 'com.squareup.retrofit2', 'com.google.code.gson', 'com.squareup.picasso')
# JetBrains' multiplatform redirects of AndroidX (koin-compose asks for them): their Android
# variant is the AndroidX module itself, which the closure holds already.
DROPPED = ('org.jetbrains.compose', 'org.jetbrains.androidx')
def traversed(g):           # modules published by Gradle: flat POMs, read them ourselves
    return g.startswith(GRADLE_WORLD)
def force_of(ga):
    return forced.get(ga) or forced.get((ga[0], '*'))

def managed_version(info, d, missing):
    """Version of a dependency declared without one: the POM's own dependencyManagement, then its imported BOMs."""
    for c in info['constraints']:
        if (c['g'], c['a']) == (d['g'], d['a']) and c['v']: return c['v']
    for bg, ba, bv in info['imports']:
        bom = parse_pom(bg, ba, bv)
        if bom is None:
            missing.add((bg, ba, bv)); continue
        for c in bom['constraints']:
            if (c['g'], c['a']) == (d['g'], d['a']) and c['v']: return c['v']
    return None

def is_kmp_root(g, a, info):
    return any(d['g'] == g and d['a'] in (a + '-android', a + '-jvm') for d in info['deps'])

# ---------- resolution: highest version wins, iterate to a fixpoint ----------
sel = {}
missing_reported = set()
for rnd in range(60):
    reqs = defaultdict(set)
    for _, g, a, v in roots: reqs[(g, a)].add(v)
    order, scope_of, seen, missing = [], {}, set(), set()
    queue = [((g, a), 'compile' if k == 'compile' else 'test', frozenset()) for k, g, a, v in roots]
    cons = defaultdict(set)
    while queue:
        ga, sc, excl = queue.pop(0)
        if ga in seen:
            if sc == 'compile': scope_of[ga] = 'compile'
            continue
        seen.add(ga); order.append(ga); scope_of[ga] = sc
        v = force_of(ga) or sel.get(ga) or vmax(reqs[ga])
        info = parse_pom(ga[0], ga[1], v)
        if info is None:
            missing.add((ga[0], ga[1], v)); continue
        if not traversed(ga[0]):
            continue                    # plain Maven module: Maven resolves its own subtree
        for c in info['constraints']:
            if c['v']: cons[(c['g'], c['a'])].add(clean_version(c['v']))
        for d in info['deps']:
            if d['optional'] or d['scope'] in ('test', 'provided', 'system'): continue
            if d['g'].startswith(DROPPED): continue
            if not d['v']:
                d['v'] = managed_version(info, d, missing)
                if not d['v']: continue
            dga = (d['g'], d['a'])
            if dga in excl or (d['g'], '*') in excl: continue
            reqs[dga].add(clean_version(d['v']))
            queue.append((dga, sc, excl | frozenset(d['excl'])))
    if missing - missing_reported:
        fetch_poms(missing - missing_reported)
        missing_reported |= missing
        continue
    new = {}
    for ga in seen:
        cand = set(reqs[ga]) | cons.get(ga, set())
        new[ga] = force_of(ga) or vmax(cand)
    if new == sel and not missing:
        break
    if new == sel and missing:
        sys.exit('POM not found on the repositories for: ' + ', '.join(':'.join(m) for m in sorted(missing)) +
                 '\nAdd a "force g:a:v" line with a version that exists.')
    sel = new
else:
    sys.exit('no fixpoint after 60 rounds')

# ---------- scopes: what the compile roots reach is compile, the rest test ----------
def reach(start):
    seen, queue = set(), [((g, a), frozenset()) for g, a in start]
    while queue:
        ga, excl = queue.pop(0)
        if ga in seen: continue
        seen.add(ga)
        if not traversed(ga[0]): continue
        info = parse_pom(ga[0], ga[1], sel[ga])
        for d in info['deps']:
            if d['optional'] or d['scope'] in ('test', 'provided', 'system') or not d['v']: continue
            dga = (d['g'], d['a'])
            if dga in excl or (d['g'], '*') in excl: continue
            queue.append((dga, excl | frozenset(d['excl'])))
    return seen
main_set = reach([(g, a) for k, g, a, v in roots if k == 'compile'])
scope_of = {ga: ('compile' if ga in main_set else 'test') for ga in order}

# ---------- output ----------
lines, n_aar, n_jar, n_maven = [], 0, 0, 0
for ga in order:
    g, a = ga; v = sel[ga]
    info = parse_pom(g, a, v)
    if is_kmp_root(g, a, info): continue                # metadata-only root of a KMP library
    if info['packaging'] == 'pom': continue             # no artifact of its own (e.g. kotlin-stdlib-common 2.x)
    typ = '<type>aar</type>' if info['packaging'] == 'aar' else ''
    scope = '' if scope_of[ga] == 'compile' else '<scope>test</scope>'
    delegated = not traversed(g)
    excl = '' if delegated else '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>'
    if typ: n_aar += 1
    elif delegated: n_maven += 1
    else: n_jar += 1
    lines.append(f'    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{typ}{scope}{excl}</dependency>')

pom = open(pom_file).read()
begin = re.search(r'[ \t]*<!-- BEGIN android-deps[^>]*-->\n', pom)
end = re.search(r'[ \t]*<!-- END android-deps -->', pom)
if not begin or not end: sys.exit('markers not found in ' + pom_file)
pom = pom[:begin.end()] + '\n'.join(lines) + '\n' + pom[end.start():]
open(pom_file, 'w').write(pom)
print(f'{len(lines)} modules written to {pom_file}: {n_aar} AARs, {n_jar} jars, {n_maven} left to Maven; {rnd + 1} rounds')
