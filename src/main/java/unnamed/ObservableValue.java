/*
 * Wraps an RxJava BehaviorSubject seeded with the initial value. setValue pushes a value to every
 * current subscriber and makes it the value that getValue returns. A new subscriber first receives
 * the latest value and then each later change.
 */
package unnamed;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;

/** A value that tells its subscribers the current value and every change. */
public class ObservableValue<T> {
    public interface UpdateListener {
        void update();
    }

    private final BehaviorSubject<T> subject;

    public ObservableValue(T initial) {
        this.subject = BehaviorSubject.create(initial);
    }

    public T getValue() {
        return subject.getValue();
    }

    public void setValue(T value) {
        subject.onNext(value);
    }

    /**
     * observe and asObservable return the same read-only view of the subject, so callers can
     * listen to it but can only emit through setValue.
     */
    public Observable<T> observe() {
        return subject.asObservable();
    }

    public Observable<T> asObservable() {
        return subject.asObservable();
    }

    public Subscription subscribe(Action1<? super T> action) {
        return subject.subscribe(action);
    }

    public <R> Observable<R> map(Func1<? super T, ? extends R> mapper) {
        return subject.map(mapper);
    }
}
