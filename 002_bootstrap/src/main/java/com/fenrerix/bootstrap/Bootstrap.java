package com.fenrerix.bootstrap;

import java.io.File;
import java.io.FilenameFilter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/**
 * Simple Bootstrapper. Can handle multiple classloaders, which will be visible
 * just to classes, that have the classloader in their classloader-hierarchy.
 * First, Multiple classloaders are defined, and when a main class is specified,
 * it is loaded with the before specified classloader and the commandline
 * arguments are handed to its main method.
 * <p/>
 * <pre>
 * Usage:
 * 	java -cp bootstrap.jar com.fenrerix.bootstrap.Bootstrap cl.&lt;name&gt;=&lt;classpath&gt; [cl.&lt;name&gt;=&lt;classpath&gt;]* main.name=&lt;main class&gt; [arg]*
 * 
 * NOTE:
 * If white spaces are in parameters, don't forget quotes.
 * 
 * Example:
 * java -cp bootstrap.jar com.fenrerix.bootstrap.Bootstrap &quot;cl.xerces=../xml-xerces/*&quot; cl.def=lib/out/production/lib main.def=MyMain xerces.conf
 * 
 * This creates two classloaders. Classloader &quot;xerces&quot; and classloader &quot;def&quot;.
 * The classloader &quot;xerces&quot; has all files under ../xml-xerces. 
 * The classloader &quot;def&quot; has a classpath of lib/out/production/lib 
 * 
 * MyMain is loaded with the classloader &quot;def&quot; and its main method is called
 * with xerces.conf as argument.
 * 
 * A command, as would be used to run Bootstrap from an including java application
 * would look like the following:
 *  
 * Bootstrap cl.xerces=../xml-xerces/* cl.def=lib/out/production/lib main.def=MyMain xerces.conf
 * </pre>
 */
public class Bootstrap {
	private static ResourceBundle localStrings = ResourceBundle.getBundle("com.fenrerix.bootstrap.localStrings");
	private static String pathSeparator = System.getProperty("path.separator");
	private static String fileSeparator = System.getProperty("file.separator");
	private static char fileSeparatorChar = fileSeparator.charAt(0);
	private static volatile Bootstrap instance;

	private Map classLoaderMap = new HashMap();
	private String[] args;
	private Class mainClass;
	private String mainClassName;
	private String mainClassLoaderName;
	
	private Bootstrap(String[] args) throws MalformedURLException, ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {

		int i = 0;
		// the first parameter must be a classloader-parameter
		if (args.length == 0 || !args[i].startsWith("cl.")) {
			// Arguments are only read in the order cl.* then main.*, so the first argument must
			// already be a classloader definition; the message repeats the offending argument, or
			// nothing if there were none.
			throw new IllegalArgumentException(localStrings.getString("expected_cl") + " " + (args.length == 0 ? "" : args[i]));
		}
		// Only the leading run of cl.* arguments defines classloaders; a cl.* argument after
		// main.* is handed to the main class as an ordinary argument.
		for (; i<args.length && args[i].startsWith("cl."); i++)
			parseClassLoader(args[i]);
		
		// advance to first main-parameter
		if (i<args.length && args[i].startsWith("main.")) {
			
			parseMainClass(args[i]);
			
			i++;
			// Everything after the main.* argument is passed on unchanged; this array is empty
			// when nothing follows.
			this.args = new String[args.length-i];
			int idx = 0;
			for (; i<args.length; i++)
				this.args[idx++] = args[i];
			
			// load main class
			ClassLoader classLoader = getClassLoader(mainClassLoaderName);
			// The name after "main." has to match a name used in an earlier cl.* argument.
			if (classLoader == null)
				throw new IllegalArgumentException(localStrings.getString("unknown_cl") + " " + mainClassLoaderName);
			mainClass = classLoader.loadClass(mainClassName);
			
			// Set before main runs so the started program can reach getInstance() during its own
			// main; main() assigns it again only after that call returns.
			instance = this;
			invokeMainMethod();
										
		} else			
			throw new IllegalArgumentException(localStrings.getString("expected_main") + " " + (i < args.length ? args[i] : ""));
		
	}
	
	private void parseClassLoader(String parameter) throws MalformedURLException {
		int equals = parameter.indexOf('=');
		if (equals == -1)
			throw new IllegalArgumentException(localStrings.getString("parameter_must_contain_equalsign") + 
					" " + parameter);
		
		String key = parameter.substring(0, equals);
		String value = "";
		// "cl.x=" gives an empty classpath, so the loader holds no URLs and can only delegate to
		// its parent, the system class loader.
		if (equals < parameter.length()-1)
			value = parameter.substring(equals+1);

		String name = getName(key, "cl.".length());
		URL[] urls = parseClasspath(value);
		// A repeated name replaces the earlier loader in the map.
		registerClassLoader(name, new URLClassLoader(urls));
	}
	
	private void parseMainClass(String parameter) {
		int equals = parameter.indexOf('=');
		if (equals == -1)
			throw new IllegalArgumentException(localStrings.getString("parameter_must_contain_equalsign") + 
					" " + parameter);
		
		String key = parameter.substring(0, equals);
		String value = "";
		if (equals < parameter.length()-1)
			value = parameter.substring(equals+1);

		String name = getName(key, "main.".length());
		mainClassName = value;
		mainClassLoaderName = name;
	}
	
	private URL[] parseClasspath(String classpath) throws MalformedURLException {
		StringTokenizer st = new StringTokenizer(classpath, pathSeparator);
		List urlList = new ArrayList();
		while (st.hasMoreTokens()) {
			
			String token = st.nextToken();
			// replace all chars used in path-specs with correct fileSeparators
			token = token.replace('/', fileSeparatorChar);
			token = token.replace('\\', fileSeparatorChar);
									
			File[] files = resolveClasspathToken(token);
			// listFiles returns null when the wildcard's directory is missing or is not a
			// directory; such a token adds no URLs.
			for (int i=0; files != null && i<files.length; i++)  					
				urlList.add(files[i].toURL());
			
		}
		return (URL[])urlList.toArray(new URL[urlList.size()]);
	}
	
	private File[] resolveClasspathToken(String token) {
		File[] files = null;
		// a single file or a wildcard?
		int star = token.indexOf('*');
		// single file
		if (star == -1) {
			File file = new File(token).getAbsoluteFile();
			if (file.isDirectory())
				file = new File(file.toString() + fileSeparator);
			files = new File[1];
			files[0] = file; 
		}
		// wildcard?
		else {
			File starParent = new File(token.substring(0, star)).getAbsoluteFile();
			// starParent may be a file no a dir, because we can have  
			// wildcards in the filepart like data*
			if (star > 0 && token.charAt(star-1) != fileSeparatorChar)
				starParent = starParent.getParentFile();
			// calculate where the last fileSeparator is
			// e.g.: d:\foo\*.body
			int slash = token.lastIndexOf(fileSeparatorChar) + 1;
			
			// lastIndexOf plus one is 0 when there is no separator, so the prefix then starts at
			// the token's beginning. The same happens when the last separator comes after the
			// star.
			slash = (star < slash || slash == -1) ? 0 : slash;
			
			files = starParent.listFiles(new StarFileFilter(token.substring(slash, star), token.substring(star+1)));				
		}
		return files;
	}
	
	/**
	 * Calls the "public static void main(String[] args)" from the specified
	 * main-class.
	 * @see java.lang.reflect.Method
	**/
	private void invokeMainMethod() throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
										
		// String[] is passed as the first parameter of the 
		// main method, a zero-length array is passed if
		// no args are received.
		Method mainMethod = mainClass.getMethod("main", new Class[]{ String[].class });
		// The target is null because main must be static. An exception thrown by main arrives
		// wrapped in InvocationTargetException.
		mainMethod.invoke(null, new Object[]{args});
	}
	
	/**
	 * extracts the classlaoder or main name from the parameter-key.
	 * e.g. From cl.foo, foo is extracted.
	 */
	private String getName(String key, int startIndex) {
		return key.substring(startIndex);
	}
	
	/**
	 * Return the main class.
	 * @return Class
	 */
	public Class getMainClass() {
		return mainClass;
	}

	/**
	 * Return the commandline arguments for the main class.
	 * @return String[]
	 */
	public String[] getArgs() {
		return args;
	}
	
	/**
	 * Registers a classloader under a symbolic name.
	 * Using the classlaoder can then be accessed via getClassLoader(name).
	 * @param name 	symbolic name of the classloader
	 * @param classLoader	classloader to be registered
	 * @see	#getClassLoader(String)
	 */
	public void registerClassLoader(String name, ClassLoader classLoader) {
		classLoaderMap.put(name, classLoader);
	}
	
	/**
	 * Returns the classloader for a symbolic name.
	 * Returns null, if no classloader was registered or
	 * <tt>null</tt> was registered before.
	 * @param name 	classloader's symbolic name
	 * @return ClassLoader
	 * @see #registerClassLoader(String, ClassLoader)
	 */
	public ClassLoader getClassLoader(String name) {
		return (ClassLoader)classLoaderMap.get(name);
	}
	
	/**
	 * Get the one Bootstrap instance present in the current VM.
	 * @return Bootstrap The bootstrap singleton.
	*/
	public synchronized static Bootstrap getInstance() {
		return instance;
	}
	
	public static void main(String[] args) throws MalformedURLException, ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {		
		try {
			instance = new Bootstrap(args);
		} catch (IllegalArgumentException e) {
			// Only argument errors print the usage. An IllegalArgumentException from the started
			// main arrives wrapped and does not reach this handler.
			usage();
			throw e;
		}
	}
	
	/**
	 * Prints out some usage and version info.
	 */
	private static void usage() {
		System.out.println();
		System.out.println("Bootstrap - \u00a9 2002-2005 by Example Works - http://www.works.example/");
		System.out.println();
		System.out.println("Usage:");
		System.out.println("\tjava -cp bootstrap.jar com.fenrerix.bootstrap.Bootstrap cl.<name>=<classpath> [cl.<name>=<classpath>]* main.name=<main class> [arg]*");
		System.out.println();
	}
		
	/**
	 * Matches a specific wildcardstring like
	 * <ul>
	 * 	<li>*.jar</li>
	 * 	<li>foo*.bar</li>
	 * </ul>
	 */
	private static class StarFileFilter implements FilenameFilter {
		private String start;
		private String end;
		
		public StarFileFilter(String start, String end) {
			this.start = start;
			this.end = end;
		}
		
		public boolean accept(File dir, String name) {
			// Prefix and suffix may overlap, so "ab*b" also matches "ab". Directories never match.
			return name.startsWith(start) && name.endsWith(end) && new File(dir, name).isFile();
		}
	}

}
