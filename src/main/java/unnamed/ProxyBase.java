/*
 * An abstract base that implements ProxyApi without adding any members, leaving every method to
 * subclasses.
 */
package unnamed;

public abstract class ProxyBase implements ProxyApi {}
