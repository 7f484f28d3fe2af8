#!/usr/bin/env python3
"""Whole-tree pass over pom.xml's excludes. Run from the project's root after `mvn -q -B compile`.

Tries every Java file of src/main/java, drops the ones that fail to compile (javac, repeated until
the rest compiles) and rewrites each part's exclude block in pom.xml; Kotlin files keep their
current exclude state (their classes are taken from target/classes). The first round's errors go to
target/fixpoint-errors.txt: the gaps that keep each file out.
"""
import collections, fnmatch, glob, os, re, shutil, subprocess, sys

# the parts of ../shared/built.py, narrower first
PARTS = [
    ("scratch", ["com/dralanor/", "json/", "cache/", "reactive/", "logging/", "errors/", "transport/", "validation/",
                 "com/eclipsesource/", "com/spoledge/", "io/", "com/airbnb/", "com/devbrackets/", "com/facebook/",
                 "com/google/", "androidx/"]),
    ("shared-model", ["com/misalia/shared/model/"]),
    ("shared-core-host", ["com/misalia/shared/", "com/misalia/core/", "com/misalia/host/", "com/misalia/jvm/"]),
    ("app-party", ["app/party/", "app/social/", "app/online/", "app/dornera/", "app/handler/", "app/host/",
                   "app/zalretor/", "app/renritor/"]),
    ("app-rest", ["app/", "e/"]),
    ("ui-player", ["com/misalia/android/ui/player/", "com/misalia/ui/", "com/misalia/ampplayer/"]),
    ("ui-screens", ["com/misalia/android/ui/activity/", "com/misalia/android/ui/auth/", "com/misalia/android/ui/login/",
                    "com/misalia/android/ui/profile/", "com/misalia/android/ui/profile2/", "com/misalia/android/ui/friends/"]),
    ("ui-home-rest", ["com/misalia/android/ui/"]),
    ("android-older", ["com/misalia/android/player/", "com/misalia/android/music/", "com/misalia/android/home/",
                       "com/misalia/android/launch/", "com/misalia/android/debug/", "com/misalia/android/login/",
                       "com/misalia/android/feedback/", "com/misalia/android/settings/",
                       "com/misalia/android/onboarding/", "com/misalia/android/musiclibrary/"]),
    ("android-base", ["com/misalia/android/"]),
]
SRC = "src/main/java/"
R_HOLDERS = re.compile(r"com/misalia/android/R\$")


def part(rel):
    for name, prefixes in PARTS:
        if any(rel.startswith(p) for p in prefixes):
            return name
    return "other"


def main():
    pom = open("pom.xml").read()
    block = re.search(r"<excludes>(.*?)</excludes>", pom, flags=re.S).group(1)
    patterns = re.findall(r"<exclude>([^<]+)</exclude>", block)

    def excluded(rel):
        return any(fnmatch.fnmatchcase(rel, p) and os.path.dirname(rel) == os.path.dirname(p) for p in patterns)

    files = subprocess.run(["git", "ls-files", SRC], capture_output=True, text=True).stdout.split()
    files += subprocess.run(["git", "ls-files", "--others", "--exclude-standard", SRC],
                            capture_output=True, text=True).stdout.split()
    rels = sorted(set(f[len(SRC):] for f in files if not R_HOLDERS.match(f[len(SRC):])))
    kotlin_out = {r: excluded(r) for r in rels if r.endswith(".kt")}
    java = [r for r in rels if r.endswith(".java")]

    subprocess.run("mvn -q -B dependency:build-classpath -Dmdep.outputFile=target/fixpoint-cp.txt "
                   "-Dmdep.includeScope=compile", shell=True, check=True, stdout=subprocess.DEVNULL)
    cp = [p for p in open("target/fixpoint-cp.txt").read().strip().split(":") if not p.endswith(".aar")]
    # target/classes without the Java outputs: the AARs' and the Kotlin files' classes
    kept = "target/fixpoint-classes"
    shutil.rmtree(kept, ignore_errors=True)
    shutil.copytree("target/classes", kept)
    for r in java:
        base = os.path.join(kept, r[:-5])
        for f in glob.glob(base + ".class") + glob.glob(glob.escape(base) + "$*.class"):
            os.remove(f)
    cp.append(kept)
    extra = glob.glob("target/generated-sources/r/**/*.java", recursive=True) + glob.glob("stubs/**/*.java", recursive=True)

    bad, rnd = set(), 0
    while True:
        rnd += 1
        with open("target/fixpoint-files.txt", "w") as out:
            out.write("\n".join([SRC + r for r in java if r not in bad] + extra))
        shutil.rmtree("target/fixpoint-out", ignore_errors=True)
        os.makedirs("target/fixpoint-out")
        res = subprocess.run(["javac", "-J-Xmx6g", "-proc:none", "-nowarn", "-encoding", "UTF-8", "-Xmaxerrs", "1000000",
                              "-XDshould-stop.ifError=FLOW", "-d", "target/fixpoint-out", "-cp", ":".join(cp),
                              "@target/fixpoint-files.txt"], capture_output=True, text=True)
        if rnd == 1:
            open("target/fixpoint-errors.txt", "w").write(res.stderr)
        failing = set(m.group(1)[len(SRC):] for m in re.finditer(r"^(src/main/java/\S+\.java):\d+: error", res.stderr, flags=re.M))
        other = [l for l in res.stderr.split("\n") if ": error" in l and not l.startswith(SRC)]
        print("round", rnd, "files", len(java) - len(bad), "failing", len(failing), flush=True)
        if other:
            sys.exit("errors outside src/main/java: " + "; ".join(other[:5]))
        if not failing:
            break
        bad |= failing

    for name, _ in PARTS + [("other", [])]:
        bydir = collections.defaultdict(list)
        for r in rels:
            if part(r) == name:
                bydir[os.path.dirname(r)].append(r)
        lines = []
        for d in sorted(bydir):
            out = [f for f in bydir[d] if kotlin_out.get(f) or f in bad]
            if out:
                lines += [d + "/*"] if len(out) == len(bydir[d]) else out
        text = "".join("                    <exclude>%s</exclude>\n" % l.replace("$", "?") for l in lines)
        pom = re.sub(r"(<!-- part %s: begin -->\n)(.*?)( *<!-- part %s: end -->)" % (re.escape(name), re.escape(name)),
                     lambda m: m.group(1) + text + m.group(3), pom, flags=re.S)
    open("pom.xml", "w").write(pom)
    print("Java files in:", len(java) - len(bad), "of", len(java))


if __name__ == "__main__":
    main()
