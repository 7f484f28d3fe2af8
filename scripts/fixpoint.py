#!/usr/bin/env python3
"""Whole-tree pass over pom.xml's excludes. Run from the project's root after `mvn -q -B compile`.

Tries every Java file of src/main/java, drops the ones that fail to compile (javac, repeated until
the rest compiles) and rewrites each part's exclude block in pom.xml; Kotlin files keep their
current exclude state (their classes are taken from target/classes). The first round's errors go to
target/fixpoint-errors.txt: the gaps that keep each file out.

With --kotlin, the Kotlin files are decided too, as the build joins them: kotlinc (the compiler of
kotlin-maven-plugin) over the Kotlin files in, against the Java files in as sources, then javac over
the Java files in against its classes; files that fail leave, until both compile. KOTLIN_OUT stay out.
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
# out for good (README, reasons B and C)
KOTLIN_OUT = {"androidx/core/i/b0.kt", "com/facebook/d1/a0.kt", "com/misalia/android/ui/paywall/PaywallActivity.kt",
              "com/misalia/android/ui/paywall/PaywallWalkthroughActivity.kt",
              "com/misalia/android/ui/paywall/PaywallSimplifiedViewModel.kt"}
M2 = os.path.expanduser("~/.m2/repository/org/jetbrains/")
KOTLINC = [M2 + "kotlin/kotlin-compiler/1.9.24/kotlin-compiler-1.9.24.jar", M2 + "kotlin/kotlin-stdlib/1.9.24/kotlin-stdlib-1.9.24.jar",
           M2 + "intellij/deps/trove4j/1.0.20200330/trove4j-1.0.20200330.jar",
           M2 + "kotlin/kotlin-script-runtime/1.9.24/kotlin-script-runtime-1.9.24.jar", M2 + "annotations/13.0/annotations-13.0.jar"]


def kotlinc(kts, java, cp):
    """Compiles kts against the Java files java (as sources); returns the failing Kotlin files."""
    shutil.rmtree("target/fixpoint-java", ignore_errors=True)
    for r in java:
        os.makedirs(os.path.dirname("target/fixpoint-java/" + r), exist_ok=True)
        os.symlink(os.path.abspath(SRC + r), "target/fixpoint-java/" + r)
    shutil.rmtree("target/fixpoint-kotlin", ignore_errors=True)
    res = subprocess.run(["java", "-Xmx4g", "-cp", ":".join(KOTLINC), "org.jetbrains.kotlin.cli.jvm.K2JVMCompiler",
                          "-no-stdlib", "-no-reflect", "-jvm-target", "17", "-nowarn",
                          "-Xnullability-annotations=@android.annotation:warn", "-cp",
                          ":".join(p for p in cp if "testparameterinjector" not in p), "-d", "target/fixpoint-kotlin",
                          "-Xjava-source-roots=target/fixpoint-java,target/generated-sources/r"]
                         + [SRC + k for k in kts] + ["stubs"], capture_output=True, text=True)
    out = res.stdout + res.stderr
    bad = set(m.group(1) for m in re.finditer(r"^src/main/java/(\S+\.kt):\d+:\d+: error", out, flags=re.M))
    if res.returncode != 0 and not bad:
        sys.exit("kotlinc failed outside src/main/java: " + out[:2000])
    return bad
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
    with_kotlin = "--kotlin" in sys.argv
    if with_kotlin:
        kotlin_out = {r: r in KOTLIN_OUT for r in kotlin_out}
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
    if with_kotlin:  # the Kotlin outputs too: they come from kotlinc below
        for f in glob.glob("target/kotlin-classes/**/*.class", recursive=True):
            k = os.path.join(kept, os.path.relpath(f, "target/kotlin-classes"))
            if os.path.exists(k):
                os.remove(k)
    cp.append(kept)
    extra = glob.glob("target/generated-sources/r/**/*.java", recursive=True) + glob.glob("stubs/**/*.java", recursive=True)

    bad, rnd, first_javac = set(), 0, True
    while True:
        rnd += 1
        if with_kotlin:
            kts = [r for r in kotlin_out if not kotlin_out[r]]
            failing_kt = kotlinc(kts, [r for r in java if r not in bad], cp)
            print("round", rnd, "Kotlin files", len(kts), "failing", len(failing_kt), flush=True)
            if failing_kt:
                kotlin_out.update((r, True) for r in failing_kt)
                continue
            if "target/fixpoint-kotlin" not in cp:
                cp.insert(0, "target/fixpoint-kotlin")
        with open("target/fixpoint-files.txt", "w") as out:
            out.write("\n".join([SRC + r for r in java if r not in bad] + extra))
        shutil.rmtree("target/fixpoint-out", ignore_errors=True)
        os.makedirs("target/fixpoint-out")
        res = subprocess.run(["javac", "-J-Xmx6g", "-proc:none", "-nowarn", "-encoding", "UTF-8", "-Xmaxerrs", "1000000",
                              "-XDshould-stop.ifError=FLOW", "-d", "target/fixpoint-out", "-cp", ":".join(cp),
                              "@target/fixpoint-files.txt"], capture_output=True, text=True)
        if not os.path.exists("target/fixpoint-errors.txt") or rnd == 1 or first_javac:
            open("target/fixpoint-errors.txt", "w").write(res.stderr)
        first_javac = False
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
