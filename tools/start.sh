#!/usr/bin/env bash
# The app's start (README): builds, then runs the AppShell under Robolectric with this terminal as its input.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/test-classpath.txt -Dmdep.includeScope=test < /dev/null
exec java -Drobolectric.usePreinstrumentedJars=false -Dshots=target/screens \
  -cp "target/test-classes:target/classes:$(cat target/test-classpath.txt)" org.junit.runner.JUnitCore kr.co.jalsanix.cbt.AppShell
