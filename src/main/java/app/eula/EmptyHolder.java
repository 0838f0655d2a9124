package app.eula;

public class EmptyHolder {
}
