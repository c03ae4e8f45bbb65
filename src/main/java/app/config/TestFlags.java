package app.config;

/**
 * Compile-time flags for testing.
 */
public class TestFlags
{
	public static final boolean		TESTING_ENABLED	= false;

	public static final boolean		REQUIRE_MOCK	= false;
}
