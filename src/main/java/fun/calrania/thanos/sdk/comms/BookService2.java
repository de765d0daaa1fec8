package fun.calrania.thanos.sdk.comms;

import fun.calrania.thanos.sdk.Strings;
import ufc71.ufc70.ufc73_2;
import ufc71.ufc70.ufc74_2;

public final class BookService2 {

  private BookService2() {}

  public static final String SERVICE_NAME = Strings.resolve("");

  private static volatile ufc71.ufc70.ufc99<NodeInfo,
      SensorSample> detectMethod;

  public static ufc71.ufc70.ufc99<NodeInfo,
      SensorSample> getDetectMethod() {
    ufc71.ufc70.ufc99<NodeInfo, SensorSample> detectMethod;
    if ((detectMethod = BookService2.detectMethod) == null) {
      synchronized (BookService2.class) {
        if ((detectMethod = BookService2.detectMethod) == null) {
          BookService2.detectMethod = detectMethod =
              ufc71.ufc70.ufc99.<NodeInfo, SensorSample>ﱷ()
              .ﱰ(ufc71.ufc70.ufc99.ufc72_2.UNARY)
              .ﱰ(ufc71.ufc70.ufc99.ﱰ(
                  SERVICE_NAME, Strings.resolve("")))
              .ﱲ(true)
              .ﱰ(ufc71.ufc70.ufc72.ufc70.ufc71_2.ﱰ(
                  NodeInfo.getDefaultInstance()))
              .ﱱ(ufc71.ufc70.ufc72.ufc70.ufc71_2.ﱰ(
                  SensorSample.getDefaultInstance()))
              .ﱰ();
        }
      }
    }
    return detectMethod;
  }

  private static volatile ufc71.ufc70.ufc99<NodeInfo,
      FrameResult> recognizeMethod;

  public static ufc71.ufc70.ufc99<NodeInfo,
      FrameResult> getRecognizeMethod() {
    ufc71.ufc70.ufc99<NodeInfo, FrameResult> recognizeMethod;
    if ((recognizeMethod = BookService2.recognizeMethod) == null) {
      synchronized (BookService2.class) {
        if ((recognizeMethod = BookService2.recognizeMethod) == null) {
          BookService2.recognizeMethod = recognizeMethod =
              ufc71.ufc70.ufc99.<NodeInfo, FrameResult>ﱷ()
              .ﱰ(ufc71.ufc70.ufc99.ufc72_2.UNARY)
              .ﱰ(ufc71.ufc70.ufc99.ﱰ(
                  SERVICE_NAME, Strings.resolve("")))
              .ﱲ(true)
              .ﱰ(ufc71.ufc70.ufc72.ufc70.ufc71_2.ﱰ(
                  NodeInfo.getDefaultInstance()))
              .ﱱ(ufc71.ufc70.ufc72.ufc70.ufc71_2.ﱰ(
                  FrameResult.getDefaultInstance()))
              .ﱰ();
        }
      }
    }
    return recognizeMethod;
  }

  private static volatile ufc71.ufc70.ufc99<RouteInfo,
      FingerResponse> fingerMethod;

  public static ufc71.ufc70.ufc99<RouteInfo,
      FingerResponse> getFingerMethod() {
    ufc71.ufc70.ufc99<RouteInfo, FingerResponse> fingerMethod;
    if ((fingerMethod = BookService2.fingerMethod) == null) {
      synchronized (BookService2.class) {
        if ((fingerMethod = BookService2.fingerMethod) == null) {
          BookService2.fingerMethod = fingerMethod =
              ufc71.ufc70.ufc99.<RouteInfo, FingerResponse>ﱷ()
              .ﱰ(ufc71.ufc70.ufc99.ufc72_2.UNARY)
              .ﱰ(ufc71.ufc70.ufc99.ﱰ(
                  SERVICE_NAME, Strings.resolve("")))
              .ﱲ(true)
              .ﱰ(ufc71.ufc70.ufc72.ufc70.ufc71_2.ﱰ(
                  RouteInfo.getDefaultInstance()))
              .ﱱ(ufc71.ufc70.ufc72.ufc70.ufc71_2.ﱰ(
                  FingerResponse.getDefaultInstance()))
              .ﱰ();
        }
      }
    }
    return fingerMethod;
  }

  /**
   * Creates a new stub for the service
   */
  public static BookServiceStub newStub(ufc74_2 channel) {
    return new BookServiceStub(channel);
  }

  public static final class BookServiceStub extends ufc71.ufc70.ufc73.ufc70_2 {
    private BookServiceStub(ufc74_2 channel) {
      super(channel);
    }

    private BookServiceStub(ufc74_2 channel,
        ufc73_2 callOptions) {
      super(channel, callOptions);
    }

    // Creates a stub with the given channel and call options
    protected BookServiceStub buildStub(ufc74_2 channel,
        ufc73_2 callOptions) {
      return new BookServiceStub(channel, callOptions);
    }

    public SensorSample detectBook(NodeInfo request) {
      return ufc71.ufc70.ufc73.ufc73.ﱰ(
          ﱰ(), getDetectMethod(), ﱱ(), request);
    }

    public FingerResponse findFinger(RouteInfo request) {
      return ufc71.ufc70.ufc73.ufc73.ﱰ(
          ﱰ(), getFingerMethod(), ﱱ(), request);
    }

    public FrameResult recognizeBook(NodeInfo request) {
      return ufc71.ufc70.ufc73.ufc73.ﱰ(
          ﱰ(), getRecognizeMethod(), ﱱ(), request);
    }

    @Override
    protected ufc71.ufc70.ufc73.ufc70_2 ﱱ(ufc74_2 channel,
        ufc73_2 callOptions) {
      return buildStub(channel, callOptions);
    }
  }
}
