/*
 * Launches Bootstrap.main with arguments of the form cl.NAME=path, which define a class loader,
 * and main.NAME=class, which names the main class and its loader; any other arguments are passed
 * on to that main. Launched records the arguments and the Bootstrap instances that main sees on
 * its own thread and on a second one. Other tests check how wildcard paths expand and which
 * resource bundle message each kind of misuse gives.
 */
package com.fenrerix.bootstrap;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashSet;
import java.util.ResourceBundle;
import java.util.Set;

import junit.framework.TestCase;

public class BootstrapTest extends TestCase {

    /** The main class that the tests launch. */
    public static class Launched {
        /**
         * Static, because Bootstrap reaches Launched only through its static main; the tests read
         * these fields afterwards.
         */
        static String[] args;
        static Bootstrap seen, seenByOtherThread;

        public static void main(String[] args) throws InterruptedException {
            Launched.args = args;
            seen = Bootstrap.getInstance();
            final Thread other = new Thread() {
                public void run() {
                    seenByOtherThread = Bootstrap.getInstance();
                }
            };
            other.start();
            // The 5-second cap keeps the test from hanging; if the thread has not finished by
            // then, the field read later may not hold its instance.
            other.join(5000);
        }
    }

    public void testLaunchesMainThroughNamedClassLoader() throws Exception {
        Bootstrap.main(new String[]{"cl.def=target/test-classes", "main.def=" + Launched.class.getName(), "x", "y"});
        final Bootstrap bootstrap = Bootstrap.getInstance();
        assertEquals(Arrays.asList(new String[]{"x", "y"}), Arrays.asList(Launched.args));
        // The Class objects must be the same, which is why the static fields this test reads are
        // the ones main wrote.
        assertEquals(Launched.class, bootstrap.getMainClass());
        assertSame("getInstance while main runs", bootstrap, Launched.seen);
        assertSame("getInstance from another thread while main runs", bootstrap, Launched.seenByOtherThread);
        final URL[] urls = ((URLClassLoader) bootstrap.getClassLoader("def")).getURLs();
        assertEquals(1, urls.length);
        // A relative path becomes the file URL of its absolute form.
        assertEquals(new File("target/test-classes").getAbsoluteFile().toURI().toURL(), urls[0]);
    }

    public void testWildcardsGiveTheMatchingFiles() throws Exception {
        final File dir = new File("target/wildcard");
        // sub.jar is made as a directory, so *.jar must leave it out even though its name matches.
        new File(dir, "sub.jar").mkdirs();
        final String[] names = {"a.jar", "foo.jar", "foo.txt", "b.zip"};
        for (int i = 0; i < names.length; i++) new File(dir, names[i]).createNewFile();
        // The pattern cl.none points into a directory that does not exist.
        Bootstrap.main(new String[]{"cl.jars=" + dir + "/*.jar", "cl.foo=" + dir + "/foo*", "cl.none=" + dir + "/none/*.jar", "main.jars=" + Launched.class.getName()});
        // a.jar and foo.jar match; the sub.jar directory, foo.txt and b.zip do not.
        assertEquals(files(dir, new String[]{"a.jar", "foo.jar"}), urls("jars"));
        assertEquals(files(dir, new String[]{"foo.jar", "foo.txt"}), urls("foo"));
        // A missing directory gives a loader with no URLs, not an error.
        assertEquals(files(dir, new String[0]), urls("none"));
    }

    /**
     * A set is used so that the comparison does not depend on the order in which files are listed.
     */
    private Set files(File dir, String[] names) throws Exception {
        final Set set = new HashSet();
        for (int i = 0; i < names.length; i++) set.add(new File(dir, names[i]).getAbsoluteFile().toURI().toURL());
        return set;
    }

    private Set urls(String name) {
        return new HashSet(Arrays.asList(((URLClassLoader) Bootstrap.getInstance().getClassLoader(name)).getURLs()));
    }

    /**
     * With no cl argument, or with a main argument alone, the message is expected_cl; a cl
     * argument with no main argument gives expected_main; an argument without '=' gives
     * parameter_must_contain_equalsign.
     */
    public void testMisuseThrowsWithBundleText() throws Exception {
        assertMisuse(new String[0], "expected_cl");
        assertMisuse(new String[]{"main.def=" + Launched.class.getName()}, "expected_cl");
        assertMisuse(new String[]{"cl.def=target/test-classes", "x"}, "expected_main");
        assertMisuse(new String[]{"cl.def=target/test-classes"}, "expected_main");
        assertMisuse(new String[]{"cl.def"}, "parameter_must_contain_equalsign");
        assertMisuse(new String[]{"cl.def=target/test-classes", "main.def"}, "parameter_must_contain_equalsign");
    }

    private void assertMisuse(String[] args, String key) throws Exception {
        try {
            Bootstrap.main(args);
            fail("no IllegalArgumentException for " + Arrays.asList(args));
        } catch (IllegalArgumentException e) {
            // startsWith allows text to follow the bundle text in the message.
            assertTrue(e.getMessage(), e.getMessage().startsWith(ResourceBundle.getBundle("com.fenrerix.bootstrap.localStrings").getString(key)));
        }
    }
}
