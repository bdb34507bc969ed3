// Part of the notice SDK stand-in (see NoticeManager): what a notice request returned.
package unnamed;

public final class ApiResponse<T> {
    private final T data;

    public ApiResponse(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
