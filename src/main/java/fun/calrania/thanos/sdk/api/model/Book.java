/*
 * Immutable result holding a recognised book's id, its resource provider and an extra payload
 * string, all set once in the constructor.
 */
package fun.calrania.thanos.sdk.api.model;

public final class Book {

    /**
     * 识别出的书本 id
     */
    public final String bookId;

    /**
     * 识别出的书本资源提供商
     */
    public final String provider;

    public final String payload;

    public Book(String bookId, String provider, String payload) {
        this.bookId = bookId;
        this.provider = provider;
        this.payload = payload;
    }
}
