package app.core.document.stats;

/** Reading statistics. */
public interface StatisticsService {
}
