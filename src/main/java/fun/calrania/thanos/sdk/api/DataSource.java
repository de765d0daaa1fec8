/*
 * A generic sink contract for pushing data, with or without a frame name.
 */
package fun.calrania.thanos.sdk.api;

public interface DataSource<D> {

	public boolean feed(D data);

    public boolean feed(String frameName, D data);
}
