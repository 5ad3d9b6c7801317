/* Stand-in for the pay SDK native library: an empty shared library. */ void dorrevik_standin(void) {}
