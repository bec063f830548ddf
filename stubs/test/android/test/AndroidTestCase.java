package android.test;

import junit.framework.TestCase;

/**
 * Stand-in for the Android test framework's AndroidTestCase (android.test), which no served
 * package gives in a form that runs on the JVM: a JUnit 3 test case, so that the first commit's
 * ParserTest runs as it is written.
 */
public abstract class AndroidTestCase extends TestCase {
}
