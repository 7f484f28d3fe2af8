/*
 * Keeps one remote file mirrored in local persistent storage and records its name in settings
 * under preferenceKey. refresh passes the online configuration to the FileSource to get a client.
 * A download starts when the configured name differs from the stored one, ignoring case, or when
 * the stored file is missing. The downloaded body is written to storage, then the name is saved,
 * the previous file is deleted and getFileNameObservable emits the new name. Subclasses only pick
 * which configuration field names the file, and readers use openReader, readContents or
 * getStoredFiles.
 */
package app.storage.remote;

import app.async.Option;
import app.async.Try;
import app.configuration.OnlineConfigurationManager;
import app.di.Container;
import app.experiments.tracking.DiskStorageResource;
import app.experiments.tracking.Resource;
import app.music.loader.StreamUtils;
import e.a.d.storage.SignedRequestMarker;
import e.a.d.storage.AwsS3RemoteService;
import app.storage.DataReader;
import app.storage.DiskFileDataReader;
import app.storage2.StorageFactory;
import app.storage3.MapStorageUtils;
import app.storage3.PersistentStorage;
import app.storage3.PersistentStorage.PersistentStorageFactory;
import app.storage3.StringCallback;
import com.misalia.shared.model.configuration.AppConfiguration;
import com.misalia.shared.model.configuration.AwsKeys;
import com.misalia.shared.model.configuration.OnlineConfiguration;
import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.listeners.ValueSubject;
import com.dralanor.scratch.logging.Logger;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Locale;

public abstract class RemoteFileStore {
  /**
   * Holds only the latest download; each refresh that gets a client cancels it before deciding
   * whether to start another.
   */
  private volatile com.dralanor.scratch.core.aws.request.ObjectRequest<com.dralanor.scratch.http.body.Body> download;
  /**
   * Emits each new file name after its file has been written and recorded.
   */
  private final ValueSubject<String> fileNameObservable = new ValueSubject<>(true);
  private final String logTag = this.getClass().getName();
  private final OnlineConfigurationManager configurationProvider;
  private final String preferenceKey;
  private final com.dralanor.scratch.core.storage.DataStore settings;
  private final PersistentStorage fileStorage;
  private final FileSource configSource;

  /**
   * The comparison ignores case: stored "Devices.csv" and configured "devices.csv" count as the
   * same file, so only the storage check decides. A null current name never equals the new name,
   * so a first run always downloads.
   */
  private boolean shouldDownload(String currentLocalFileName, String newConfigFileName) {
    Logger.verbose(logTag, String.format(Locale.US, "Checking if should download. Old: %s, New: %s", currentLocalFileName, newConfigFileName));
    if (!newConfigFileName.equalsIgnoreCase(currentLocalFileName)) {
      Logger.verbose(logTag, "File changed, need to download!");
      return true;
    } else if (!fileStorage.contains(currentLocalFileName)) {
      Logger.verbose(logTag, "File have not change but not found, need to download!");
      return true;
    } else {
      Logger.verbose(logTag, "No need to download, same file found.");
      return false;
    }
  }

  /**
   * Storage is created per storeName, so each subclass keeps its files apart; the configuration
   * manager is resolved once here and every refresh uses it.
   */
  public RemoteFileStore(String storeName, String preferenceKey, FileSource configSource,
                         PersistentStorageFactory persistentStorageFactory, com.dralanor.scratch.core.storage.DataStore settings,
                         Container injector) {
    this.preferenceKey = preferenceKey;
    this.settings = settings;
    this.fileStorage = persistentStorageFactory.create(storeName);
    this.configSource = configSource;
    this.configurationProvider = injector.getInstance(OnlineConfigurationManager.class);
  }

  public RemoteFileStore(String storeName, String preferenceKey, String s3BucketName,
                         PersistentStorageFactory persistentStorageFactory, com.dralanor.scratch.core.storage.DataStore settings,
                         Container injector) {
    // Convenience form that downloads from the named S3 bucket through AwsFileSource.
    this(storeName, preferenceKey, new AwsFileSource(injector, s3BucketName), persistentStorageFactory, settings, injector);
  }

  /**
   * Supplies a client for the remote files, or None when the configuration does not allow
   * fetching; in that case the refresh stops early.
   */
  public interface FileSource {
    Option<com.dralanor.scratch.core.storage.sync.ServiceClient> fetch(OnlineConfiguration onlineGlobalConfiguration);
  }

  /**
   * Returns the remote file name for this store; null means no download is attempted.
   */
  protected abstract String getFileName(AppConfiguration appConfiguration);

  private void deleteOldFile(String currentLocalFileName) {
    Logger.verbose(logTag, "Deleting old file: " + currentLocalFileName);
    fileStorage.remove(currentLocalFileName);
  }

  /**
   * Opens the resource and reads it fully as UTF-8; a failure in either step is logged and becomes
   * None.
   */
  private Option<String> readFileContent(Resource file) {
    Try<String> content =
      file
        .open()
        .flatMap(is -> StreamUtils.readText(is, Charset.forName("UTF-8")));
    content.onFailure(e -> logReadError(file, e));
    return content.toOptional();
  }

  private void logReadError(Resource file, Exception e) {
    Logger.warn(logTag, String.format("Could not read contents of resource %s", file), e);
  }

  /**
   * A null error list still logs the general warning.
   */
  private void logDownloadErrors(List<com.dralanor.scratch.dispatch.ServiceError> errors) {
    Logger.warn(logTag, "Fail to download new file from remote storage.");
    if (errors != null) {
      for (com.dralanor.scratch.dispatch.ServiceError error : errors) {
        String errorMessage = error.getCode() + ":" + error.getMessage();
        Logger.error(logTag, "Error when trying to download: " + errorMessage);
      }
    }
  }

  /**
   * Streams the body straight into storage under the new name; the old name is passed along so
   * that it is removed only after the write completes.
   */
  private void saveFetchedFile(com.dralanor.scratch.http.body.Body body, final String newConfigFileName, final String currentLocalFileName) {
    Logger.verbose(logTag, "New file successfully fetched, will save it in storage.");
    saveStream(newConfigFileName,
      body.openStream(),
      key -> onFileSaved(currentLocalFileName, newConfigFileName, key));
  }

  private void onFileSaved(String currentLocalFileName, String newConfigFileName, String key) {
    Logger.debug(logTag, "New file successfully saved");
    // Deletes the previous file only if one was recorded and it names a different file. For
    // example, old "a.csv" and new "b.csv" removes a.csv, while old "A.csv" and new "a.csv" keeps
    // it because the names match ignoring case.
    if (currentLocalFileName != null && !currentLocalFileName.isEmpty() && !currentLocalFileName.equalsIgnoreCase(newConfigFileName)) {
      Logger.verbose(logTag, "Deleting old file");
      deleteOldFile(currentLocalFileName);
    }
  }

  /**
   * Synchronized so that concurrent refreshes cannot interleave the cancel and start of download.
   */
  private synchronized void fetchIfChanged(OnlineConfiguration oldConfiguration) {
    Option<com.dralanor.scratch.core.storage.sync.ServiceClient> serviceClientOption = configSource.fetch(oldConfiguration);
    // Returning here leaves any running download untouched.
    if (serviceClientOption.isEmpty()) {
      return;
    }

    // The running download is cancelled even when the check below then decides no new download is
    // needed.
    if (download != null) {
      download.cancel();
    }

    // The stored name is captured before fetching, so the completion callback deletes the file
    // that was current when this fetch began.
    final String currentLocalFileName = getStoredFileName().orNull();
    final String newConfigFileName = getFileName(oldConfiguration.appConfiguration());
    if (newConfigFileName != null && shouldDownload(currentLocalFileName, newConfigFileName)) {
      download = serviceClientOption.get().fetch(newConfigFileName);
      // Listens for the first result only and attaches the listener before start is called.
      download.getResults().single().subscribe((subscription, result) -> onFetchComplete(newConfigFileName, currentLocalFileName, subscription, result));
      download.start();
    }
  }

  private void onFetchComplete(final String newConfigFileName, final String currentLocalFileName, Observable.Subscription subscription, com.dralanor.scratch.dispatch.Result result) {
    if (result.isPending()) {
      saveFetchedFile((com.dralanor.scratch.http.body.Body) result.getValue(), newConfigFileName, currentLocalFileName);
    } else {
      logDownloadErrors(result.getErrors());
    }
  }

  /**
   * When the write completes, storeFileName records the name and then runs the callback.
   */
  private void saveStream(final String newConfigFileName, InputStream inputStream, StringCallback callback) {
    fileStorage.writeStream(newConfigFileName, inputStream, key -> storeFileName(newConfigFileName, callback, key));
  }

  /**
   * The name is persisted first, then the callback may delete the old file, and only then are
   * observers notified, so they read the new name from settings.
   */
  private void storeFileName(String newFileName, StringCallback callback, String key) {
    MapStorageUtils.setNestedValue(settings, newFileName, preferenceKey);
    callback.accept(key);
    fileNameObservable.onNext(newFileName);
  }

  /**
   * Wraps a stored name as a Resource over this store's storage.
   */
  private Resource createFile(String fileName) {
    return new DiskStorageResource(fileStorage, fileName);
  }

  /**
   * Returns a data reader if file is present, null otherwise.
   */
  public DataReader openReader() {
    //noinspection unchecked
    Option<DataReader> dataReader = getStoredFiles()
      .filter(Resource::exists)
      .map(DiskFileDataReader::new);

    if (dataReader.isPresent()) {
      Logger.verbose(logTag, "Device file exists, returning a reader for it.");

      // The returned reader is not opened yet; the caller must call open before readLine.
      return dataReader.get();
    }

    // Logs the stored name, or null when none was ever saved, which tells a missing name apart
    // from a missing file.
    Logger.verbose(logTag, "Device file is null or doesn't existing, return a null reader. [" + getStoredFiles().map(Resource::getName).orNull() + "]");

    return null;
  }

  /**
   * Returns the name of the most recently stored file downloaded from remote storage.
   *
   * @return name of the file, or None if no file has been downloaded
   */
  public Option<String> getStoredFileName() {
    // Reads the nested value saved under preferenceKey and keeps it only if it is a String.
    return Option.some(MapStorageUtils.getNestedValue(settings, preferenceKey)).ofType(String.class);
  }

  /**
   * Returns a Resource for the most recently stored file downloaded from remote storage.
   *
   * @return Option containing the resource, or None if no file has been downloaded
   */
  public Option<Resource> getStoredFiles() {
    // Maps a stored name to a Resource without checking that the file exists.
    return getStoredFileName()
      .map(this::createFile);
  }

  public Observable<String> getFileNameObservable() {
    return fileNameObservable;
  }

  /**
   * Returns the contents of the most recent stored file in the form of a String. If no file
   * has been downloaded, or if an error occurs while reading the contents of the file,
   * this method will return None.
   *
   * @return optional String containing the contents of the most recent stored file
   */
  public Option<String> readContents() {
    //noinspection unchecked
    return getStoredFiles()
      .filter(Resource::exists)
      .flatMap(this::readFileContent);
  }

  /**
   * Downloads the configured file using the current configuration, when required.
   */
  public void refresh() {
    // Uses whatever configuration the manager holds now; fetchIfChanged decides whether anything
    // is downloaded.
    refreshWithConfiguration(configurationProvider.getConfiguration());
  }

  /**
   * Package-private entry point that lets a given configuration drive the check directly.
   */
  void refreshWithConfiguration(OnlineConfiguration onlineConfiguration) {
    Logger.verbose(logTag, "Refreshing the data storage");
    fetchIfChanged(onlineConfiguration);
  }

  private static class AwsFileSource implements FileSource {
    private final Container injector;
    private final String s3BucketName;

    public AwsFileSource(Container injector, String s3BucketName) {
      this.injector = injector;
      this.s3BucketName = s3BucketName;
    }

    @Override
    public Option<com.dralanor.scratch.core.storage.sync.ServiceClient> fetch(com.misalia.shared.model.configuration.OnlineConfiguration onlineGlobalConfiguration) {
      // Without configured storage no client is built, and the refresh ends without downloading.
      if (!StorageFactory.isConfigured(onlineGlobalConfiguration)) {
        return Option.none();
      }
      // A new signed S3 service is built on each fetch from the configuration's AWS keys, this
      // store's bucket and injected HTTP and executor dependencies.
      AwsS3RemoteService signedRequestStorage = new AwsS3RemoteService(
        injector.getInstance(com.dralanor.scratch.crypto.MacSigner.class),
        injector.getInstance(SignedRequestMarker.class));
      com.dralanor.scratch.aws.AwsS3Config awsS3Config = new com.dralanor.scratch.aws.AwsS3Config();

      AwsKeys awsKeys = onlineGlobalConfiguration.appConfiguration().awsKeys();
      awsS3Config.setKey(awsKeys.awsKey());
      awsS3Config.setSecret(awsKeys.awsSecret());
      awsS3Config.setBucket(s3BucketName);
      awsS3Config.setRegion("us-east-1");

      signedRequestStorage.setName(awsS3Config.getUrl());
      signedRequestStorage.withConfig(awsS3Config);
      signedRequestStorage.setRequestFactory(injector.getInstance(com.dralanor.scratch.http.HttpClient.class));
      signedRequestStorage.setOperationQueue(injector.getInstance(com.dralanor.scratch.dispatch.MainThreadExecutor.class));
      signedRequestStorage.setTaskExecutor(injector.getInstance(com.dralanor.scratch.dispatch.ScheduledTaskExecutor.class));
      signedRequestStorage.setResponseQueue(injector.getInstance(com.dralanor.scratch.dispatch.OperationQueue.class));
      signedRequestStorage.setRequestInterceptor(new com.dralanor.scratch.core.aws.service.EmptyCallbackHandler());
      return Option.some(new com.dralanor.scratch.core.storage.sync.ServiceClient(signedRequestStorage));
    }
  }
}
