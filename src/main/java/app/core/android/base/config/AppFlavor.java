package app.core.android.base.config;

import app.core.android.base.component.AppServiceRegistry;
import app.core.android.product.ProductConfig;

import com.ixrovel.android.library.BookariApplication;

/** The flavour of the application: its name and its page on the market, read from the installed package. */
public class AppFlavor {
    public final BookariApplication application;
    public final ProductConfig productConfig;
    public AppServiceRegistry serviceRegistry;

    public AppFlavor(BookariApplication application, ProductConfig productConfig) {
        this.application = application;
        this.productConfig = productConfig;
    }

    public static AppFlavor create(BookariApplication application, ProductConfig productConfig) {
        return new AppFlavor(application, productConfig);
    }

    public String getAppName() {
        return String.valueOf(this.application.getApplicationInfo().loadLabel(this.application.getPackageManager()));
    }

    public String getMarketId() {
        return this.application.getPackageName();
    }

    public void setServiceRegistry(AppServiceRegistry serviceRegistry) {
        this.serviceRegistry = serviceRegistry;
    }
}
