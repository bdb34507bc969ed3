// Part of the notice SDK stand-in (see NoticeManager): the answer to a notice request.
package unnamed;

public interface NoticeCallback<T> {
    void onResponse(boolean ok, ApiResponse<T> response);
}
