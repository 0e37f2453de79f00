package epd.base;

public interface BasePresenter {
    void start();
}
