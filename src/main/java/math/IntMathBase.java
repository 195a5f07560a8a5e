package math;

/**
 * Base of MathUtils, which uses none of its members: it has none.
 */
public abstract class IntMathBase {
}
