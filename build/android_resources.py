#!/usr/bin/env python3
"""Android build step for Maven (no Gradle, no Android SDK here).

1. Unpacks the AARs that maven-dependency-plugin copied to target/aar: their classes go to
   target/classes (test-only AARs to target/test-classes), their res to a copy that Debian's
   aapt v1 accepts.
2. Pins each resource of src/main/res to the id that the first commit's R.java gives it, and
   compiles all resources with aapt into target/resources.ap_ (loaded by Robolectric).
3. Writes one R class per library package from that AAR's R.txt names with the final ids.
4. Fails when the table and src/main/java/ch/selvavan/sportlog/R.java disagree on a created resource.
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile
from pathlib import Path

BASE = Path(__file__).resolve().parent.parent
TARGET = BASE / "target"
AAR_DIR = TARGET / "aar"
LIB_RES = TARGET / "aar-res"
APP_RES = BASE / "src/main/res"
APP_R = BASE / "src/main/java/ch/selvavan/sportlog/R.java"
MANIFEST = BASE / "src/main/AndroidManifest.xml"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "ch.selvavan.sportlog"
# Types that live in values files under their own element name.
VALUE_TYPES = {"string", "color", "dimen", "style", "plurals", "bool", "integer", "attr", "id",
               "array", "string-array", "integer-array", "declare-styleable", "fraction", "drawable"}


def unpack_aars():
    """Returns [(package, R.txt text)] of the main AARs; unpacks only when the AAR set changed."""
    main = sorted((AAR_DIR / "main").glob("*.aar"))
    test = [a for a in sorted((AAR_DIR / "test").glob("*.aar")) if a.name not in {m.name for m in main}]
    stamp = LIB_RES / "stamp"
    names = "\n".join(a.name for a in main + test)
    fresh = not (stamp.exists() and stamp.read_text() == names)
    if fresh:
        shutil.rmtree(LIB_RES, ignore_errors=True)
        LIB_RES.mkdir(parents=True)
    libraries = []
    for aar in main + test:
        with zipfile.ZipFile(aar) as zf:
            if fresh:
                out = TARGET / ("classes" if aar in main else "test-classes")
                for entry in zf.namelist():
                    if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                        with zf.open(entry) as jar, zipfile.ZipFile(jar) as jz:
                            for member in jz.namelist():
                                if not member.startswith("META-INF/") and not member.endswith("module-info.class"):
                                    jz.extract(member, out)
            if aar not in main:
                continue
            package = re.search(r'package="([^"]+)"', zf.read("AndroidManifest.xml").decode()).group(1)
            r_txt = zf.read("R.txt").decode() if "R.txt" in zf.namelist() else ""
            libraries.append((package, r_txt))
            if fresh and any(n.startswith("res/") and not n.endswith("/") for n in zf.namelist()):
                copy_res(zf, LIB_RES / aar.stem / "res")
    if fresh:
        stamp.write_text(names)
    return libraries


def copy_res(zf, res_dir):
    """Copies an AAR's res, rewritten where aapt v1 (API 29 framework) rejects it."""
    files = {}
    for entry in zf.namelist():
        if not entry.startswith("res/") or entry.endswith("/"):
            continue
        folder = entry.split("/")[1]
        version = re.search(r"-v(\d+)$", folder)
        if version and int(version.group(1)) > 29:
            continue
        files[entry[4:]] = zf.read(entry)
    macros = {}
    for name, data in files.items():
        if name.endswith(".xml") and name.startswith("values"):
            for m in re.finditer(rb'<macro name="([^"]+)">([^<]*)</macro>', data):
                macros[m.group(1)] = m.group(2).strip()
    for name, data in files.items():
        if name.endswith(".xml"):
            data = re.sub(rb'<macro name="[^"]+">[^<]*</macro>', b"", data)
            for _ in range(3):  # macros may name macros
                data = re.sub(rb"@macro/([\w.]+)", lambda m: macros[m.group(1)], data)
            if name.startswith("values"):
                data = re.sub(rb'<id name="([^"]+)"\s*/>', rb'<item type="id" name="\1"/>', data)
                data = re.sub(rb'<attr format="[^"]*" (name="android:\w+")', rb"<attr \1", data)
                data = re.sub(rb'(<attr name="android:\w+") format="[^"]*"', rb"\1", data)
                data = re.sub(rb'<dimen name="([^"]+)">([^<]*%)</dimen>', rb'<item type="dimen" name="\1">\2</item>', data)
                # A local attr whose styleable entry keeps the name R.txt gives (..._android_lStar).
                data = data.replace(b'<attr name="android:lStar"/>', b'<attr name="android_lStar" format="float"/>')
            else:
                data = re.sub(rb'"@id/', b'"@+id/', data)
        path = res_dir / name
        path.parent.mkdir(parents=True, exist_ok=True)
        path.write_bytes(data)


def read_app_r():
    """{(type, field): id} of the first commit's R.java."""
    ids, kind = {}, None
    for line in APP_R.read_text().splitlines():
        m = re.match(r"\s*public static final class (\w+)", line)
        if m:
            kind = m.group(1)
        m = re.match(r"\s*public static final int (\w+) = (0x[0-9a-fA-F]+);", line)
        if m:
            ids[(kind, m.group(1))] = int(m.group(2), 16)
    return ids


def created_resources():
    """{(type, name)} of the resources in src/main/res."""
    created = set()
    for path in APP_RES.rglob("*"):
        if not path.is_file():
            continue
        folder = path.parent.name.split("-")[0]
        text = path.read_text(errors="ignore") if path.suffix == ".xml" else ""
        if folder == "values":
            for tag, attrs in re.findall(r"<([\w-]+)\s([^>]*?)/?>", text):
                name = re.search(r'\bname="([^"]+)"', attrs)
                if tag == "item":
                    kind = re.search(r'\btype="([^"]+)"', attrs)
                    if name and kind:
                        created.add((kind.group(1), name.group(1)))
                elif tag in VALUE_TYPES and name:
                    kind = {"string-array": "array", "integer-array": "array",
                            "declare-styleable": "styleable"}.get(tag, tag)
                    created.add((kind, name.group(1)))
        else:
            created.add((folder, path.name.split(".")[0]))
        created.update(("id", n) for n in re.findall(r'"@\+id/(\w+)"', text))
    return created


def write_public(created, app_ids, out):
    values = out / "values"
    values.mkdir(parents=True, exist_ok=True)
    lines = []
    for kind, name in sorted(created):
        rid = app_ids.get((kind, name.replace(".", "_")))
        if rid is not None:
            if kind == "id":
                lines.append(f'  <item type="id" name="{name}"/>')
            lines.append(f'  <public type="{kind}" name="{name}" id="0x{rid:08x}"/>')
    (values / "public.xml").write_text("<resources>\n" + "\n".join(lines) + "\n</resources>\n")


def run_aapt(res_dirs, gen):
    shutil.rmtree(gen, ignore_errors=True)
    gen.mkdir(parents=True)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", str(MANIFEST), "-I", FRAMEWORK, "-F", str(TARGET / "resources.ap_"), "-J", str(gen),
           "--output-text-symbols", str(gen)]
    for res in res_dirs:
        cmd += ["-S", str(res)]
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode != 0:
        sys.exit("aapt failed:\n" + result.stdout + result.stderr)


def read_symbols(path):
    """{(type, name): value text} from aapt's R.txt."""
    symbols = {}
    for line in path.read_text().splitlines():
        java_type, kind, name, value = line.split(" ", 3)
        symbols[(kind, name)] = (java_type, value)
    return symbols


def write_library_r(libraries, symbols, out):
    shutil.rmtree(out, ignore_errors=True)
    by_package = {}
    for package, r_txt in libraries:
        if package == APP_PACKAGE:
            continue
        entries = by_package.setdefault(package, {})
        for line in r_txt.splitlines():
            parts = line.split(" ", 3)
            if len(parts) == 4 and (parts[1], parts[2]) in symbols:
                entries[(parts[1], parts[2])] = symbols[(parts[1], parts[2])]
    for package, entries in by_package.items():
        kinds = {}
        for (kind, name), (java_type, value) in sorted(entries.items()):
            if java_type == "int[]":
                value = "{ " + value.strip("{} ") + " }"
            kinds.setdefault(kind, []).append(f"    public static {java_type} {name} = {value};")
        body = "".join(f"  public static final class {kind} {{\n" + "\n".join(fields) + "\n  }\n"
                       for kind, fields in kinds.items())
        path = out / package.replace(".", "/") / "R.java"
        path.parent.mkdir(parents=True, exist_ok=True)
        path.write_text(f"package {package};\n\npublic final class R {{\n{body}}}\n")


def main():
    libraries = unpack_aars()
    app_ids = read_app_r()
    created = created_resources()
    public = TARGET / "app-public"
    write_public(created, app_ids, public)
    lib_dirs = sorted(p for p in LIB_RES.glob("*/res"))
    gen = TARGET / "aapt-gen"
    run_aapt([APP_RES, public] + lib_dirs, gen)
    symbols = read_symbols(gen / "R.txt")
    write_library_r(libraries, symbols, TARGET / "generated-sources/r")
    wrong = []
    for kind, name in sorted(created):
        field = name.replace(".", "_")
        if kind in ("styleable", "attr") or (kind, field) not in app_ids:
            continue
        value = symbols.get((kind, field), (None, "missing"))[1]
        if value == "missing" or int(value, 16) != app_ids[(kind, field)]:
            wrong.append(f"R.{kind}.{field}: R.java 0x{app_ids[(kind, field)]:08x}, table {value}")
    if wrong:
        sys.exit("The resource table disagrees with R.java:\n" + "\n".join(wrong))


if __name__ == "__main__":
    main()
