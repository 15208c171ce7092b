#!/usr/bin/env python3
"""Does what the Android Gradle plugin would: unpacks the .aar libraries onto the class path, makes R
(app and library packages) and the resources apk with Debian's aapt, and writes Robolectric's test_config.

Usage: android_resources.py <project dir> <build dir> <framework-res.apk>
"""
import glob, os, re, shutil, subprocess, sys, zipfile

project, build, framework = sys.argv[1:4]
classes = os.path.join(build, 'classes')
test_classes = os.path.join(build, 'test-classes')
unpacked = os.path.join(build, 'aar')
shutil.rmtree(unpacked, ignore_errors=True)


def extract_jar(jar, into):
    with zipfile.ZipFile(jar) as z:
        for name in z.namelist():
            if name.startswith('META-INF/') and not name.endswith('.kotlin_module'):
                continue
            z.extract(name, into)


def fix_res(res):
    """Rewrites aapt2-style resource XML into what aapt 1 reads."""
    for path in glob.glob(os.path.join(res, '**', '*.xml'), recursive=True):
        folder = os.path.basename(os.path.dirname(path))
        with open(path, encoding='utf-8') as f:
            text = f.read()
        new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        new = re.sub(r'<attr\s+format="[^"]*"\s+(name="android:[^"]+")', r'<attr \1', new)
        new = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', new)
        new = re.sub(r'\s*<attr name="android:lStar"\s*/>', '', new)
        if folder.startswith('color'):
            new = re.sub(r'\s+android:lStar="[^"]*"', '', new)
            new = re.sub(r'\s+app:lStar="[^"]*"', '', new)
        if folder.startswith('layout'):
            new = new.replace('"@id/', '"@+id/')
        if new != text:
            with open(path, 'w', encoding='utf-8') as f:
                f.write(new)


def unpack(aar_dir, into):
    found = []
    for aar in sorted(glob.glob(os.path.join(aar_dir, '*.aar'))):
        dest = os.path.join(unpacked, os.path.basename(aar)[:-4])
        with zipfile.ZipFile(aar) as z:
            z.extractall(dest)
        for jar in [os.path.join(dest, 'classes.jar')] + glob.glob(os.path.join(dest, 'libs', '*.jar')):
            if os.path.exists(jar):
                extract_jar(jar, into)
        found.append(dest)
    return found


libraries = unpack(os.path.join(build, 'aars'), classes)
unpack(os.path.join(build, 'test-aars'), test_classes)

res_args, packages = [], []
for lib in libraries:
    res = os.path.join(lib, 'res')
    if os.path.isdir(res) and os.listdir(res):
        fix_res(res)
        res_args += ['-S', res]
    r_txt = os.path.join(lib, 'R.txt')
    if os.path.exists(r_txt) and os.path.getsize(r_txt) > 0:
        with open(os.path.join(lib, 'AndroidManifest.xml'), encoding='utf-8') as f:
            packages.append(re.search(r'package="([^"]+)"', f.read()).group(1))

r_dir = os.path.join(build, 'generated-sources', 'r')
shutil.rmtree(r_dir, ignore_errors=True)
os.makedirs(r_dir)
manifest = os.path.join(project, 'src', 'main', 'AndroidManifest.xml')
apk = os.path.join(build, 'resources.ap_')
command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', manifest, '-S', os.path.join(project, 'src', 'main', 'res')] + res_args + [
           '-I', framework, '-J', r_dir, '-F', apk]
if packages:
    command += ['--extra-packages', ':'.join(sorted(set(packages)))]
subprocess.run(command, check=True)

config = os.path.join(build, 'generated-test-resources', 'com', 'android', 'tools')
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, 'test_config.properties'), 'w') as f:
    f.write('android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=app.com.hola_fish\n'
            % (os.path.abspath(apk), os.path.abspath(manifest)))
