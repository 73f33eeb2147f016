/* Stand-in for the native core: see README. */
